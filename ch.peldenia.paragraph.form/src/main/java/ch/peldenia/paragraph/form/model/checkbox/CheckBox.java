/*
 * Models a checkbox form field with a label and active and required flags. Each change method sets
 * one field and then registers the entity with the transaction's update, so edits are stored.
 * Copying sets all three fields before the single save.
 */
package ch.peldenia.paragraph.form.model.checkbox;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;
import ch.peldenia.util.net.HTMLUtil;

import java.util.Set;

public class CheckBox extends Entity implements ICheckBox
{
    /**
     * The label starts as empty text, not null; the flags start false as Java defaults.
     */
    private String fCheckBoxLabel;
    private boolean fActive;
    private boolean fRequired;

    public static CheckBox create(IEntity parent)
    {
        CheckBox result = new CheckBox();
        result.init(parent);
        return result;
    }

    @Override
    public void addValidation(Set<Validation> validations)
    {
        // Only a required checkbox adds the required rule; otherwise the set is left as it was.
        if (!isRequired())
        {
            return;
        }
        validations.add(Validation.required);
    }

    @Override
    public void changeActive(IUpdateTransaction transaction, boolean value)
    {
        // The update call is needed to store the change, since the setter only changes the field.
        setActive(value);
        transaction.update(this);
    }

    @Override
    public void changeCheckBoxLabel(IUpdateTransaction transaction, String text)
    {
        setCheckBoxLabel(text);
        transaction.update(this);
    }

    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean required)
    {
        setRequired(required);
        transaction.update(this);
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity result)
    {
        // All fields are set before saving, so no extra update is needed.
        CheckBox copyOfCheckbox = CheckBox.create(result);
        copyOfCheckbox.setCheckBoxLabel(getCheckBoxLabel());
        copyOfCheckbox.setActive(isActive());
        copyOfCheckbox.setRequired(isRequired());
        trx.save(copyOfCheckbox);
        return copyOfCheckbox;
    }

    @Override
    public String getCheckBoxLabel()
    {
        return fCheckBoxLabel;
    }

    @Override
    public String getEncodedCheckBoxLabel()
    {
        // Returns the label encoded for HTML output; the raw label stays available through
        // getCheckBoxLabel.
        return HTMLUtil.encodeTextAsHTML(fCheckBoxLabel);
    }

    @Override
    public String getLabel()
    {
        return null;
    }

    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    @Override
    public boolean isActive()
    {
        return fActive;
    }

    @Override
    public boolean isRequired()
    {
        return fRequired;
    }

    protected void init(IEntity entity)
    {
        super.init();
        setParent(entity);
        setCheckBoxLabel("");
    }

    private void setActive(boolean value)
    {
        fActive = value;
    }

    private void setCheckBoxLabel(String checkBoxLabel)
    {
        fCheckBoxLabel = checkBoxLabel;
    }

    private void setRequired(boolean required)
    {
        fRequired = required;
    }
}
