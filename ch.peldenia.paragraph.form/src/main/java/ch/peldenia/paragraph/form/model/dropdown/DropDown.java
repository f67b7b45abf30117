/*
 * Models a drop-down form field whose entries are kept as one text value, together with a required
 * flag. Change methods set a field and then call the transaction's update. getEntriesForGeneration
 * builds the output list, adding a first placeholder entry when the field is required.
 */
package ch.peldenia.paragraph.form.model.dropdown;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;
import ch.peldenia.util.net.HTMLUtil;
import ch.peldenia.util.text.StringUtil;

import java.util.Set;

public class DropDown extends Entity implements IDropDown
{
    /**
     * All entries are held as one string; they are not split until getEntriesForGeneration.
     */
    private String          fEntries;
    private boolean         fRequired;

    public static DropDown create(IEntity parent)
    {
        DropDown result = new DropDown();
        result.init(parent);
        return result;
    }

    @Override
    public void addValidation(Set<Validation> validations)
    {
        if (!isRequired())
        {
            return;
        }
        // Required drop-downs get a dedicated rule instead of the plain required one.
        validations.add(Validation.requiredDropDown);
    }

    @Override
    public void changeEntries(IUpdateTransaction transaction, String value)
    {
        setEntries(value);
        transaction.update(this);
    }

    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean required)
    {
        setRequired(required);
        transaction.update(this);
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent)
    {
        // Unlike CheckBox, this saves first and then sets fields, so the update is needed to store
        // them.
        DropDown result = create(parent);
        trx.save(result);
        result.setEntries(getEntries());
        result.setRequired(isRequired());
        trx.update(result);
        return result;
    }

    @Override
    public String getEncodedEntries()
    {
        return HTMLUtil.encodeTextAsHTML(fEntries);
    }

    @Override
    public String getEntries()
    {
        return fEntries;
    }

    @Override
    public String[] getEntriesForGeneration()
    {
        String entries = getEntries();
        // When required, a placeholder line is put before the entries; for example, the entries
        // "Red\nBlue" become "$(form.dropDownFirstEntry)\nRed\nBlue". The placeholder is added
        // before encoding, so it is encoded as well.
        if (fRequired)
        {
            entries = new StringBuilder("$(form.dropDownFirstEntry)\n").append(entries).toString();
        }
        entries = HTMLUtil.encodeTextAsHTML(entries);
        // StringUtil.extract turns the encoded text into the array of entries.
        return StringUtil.extract(entries);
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
    public boolean isRequired()
    {
        return fRequired;
    }

    private void init(IEntity entity)
    {
        super.init();
        setParent(entity);
        setEntries("");
    }

    private void setEntries(String value)
    {
        fEntries = value;
    }

    private void setRequired(boolean required)
    {
        fRequired = required;
    }
}
