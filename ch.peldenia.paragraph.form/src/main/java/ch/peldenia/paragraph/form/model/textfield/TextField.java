/*
 * Holds the stored settings of a single-line text field: its label, a maximum size, a Validation
 * value and a required flag. create runs init, which attaches the parent row and sets the defaults
 * (not required, empty label, size 30, the first declared Validation constant). Change methods set
 * one field and then call the transaction's update. The Validation is kept as an enum but moves
 * through its ordinal: copy reads getValidationId and writes setValidationId, which looks the
 * constant up again in Validation.values().
 */
package ch.peldenia.paragraph.form.model.textfield;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;
import ch.peldenia.util.net.HTMLUtil;

import java.util.Set;

public class TextField extends Entity implements ITextField
{
    /**
     * The max size of the text field.
     */
    private static final int TEXTFIELD_MAX_SIZE = 30;

    /**
     * The text in the text field label.
     */
    private String fTextFieldLabel;

    /**
     * The current max text field size.
     */
    private int fMaxTextFieldSize;

    /**
     * The validation for the input value.
     */
    private Validation fValidation;

    /**
     * Whether the field is required or not.
     */
    private boolean fRequired;

    /**
     * Creates a text field.
     * 
     * @param row
     *            the row
     * @return the textField
     */
    public static TextField create(IEntity row)
    {
        // init must run before the instance is used: getValidationId would fail on a null
        // fValidation if init had not set it.
        TextField result = new TextField();
        result.init(row);
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.IFormField#addValidation(java.util.Set)
     */
    @Override
    public void addValidation(Set<Validation> validations)
    {
        // Only the required flag feeds validation here; the stored fValidation is not added to the
        // set by this method.
        if (isRequired())
        {
            validations.add(Validation.required);
        }
    }

    @Override
    public void changeMaxTextFieldSize(IUpdateTransaction transaction, int maxTextFieldSize)
    {
        // The new size is stored unchecked, and update is then called so the transaction records
        // the change.
        setMaxTextFieldSize(maxTextFieldSize);
        transaction.update(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.IFormField#changeRequired(ch.peldenia.core.services.data.IUpdateTransaction, boolean)
     */
    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean newRequired)
    {
        setRequired(newRequired);
        transaction.update(this);
    }

    @Override
    public void changeTextFieldLabel(IUpdateTransaction transaction, String text)
    {
        setTextFieldLabel(text);
        transaction.update(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.core.model.IEntity#copy(ch.peldenia.core.services.data.IUpdateTransaction, ch.peldenia.core.model.IEntity)
     */
    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent)
    {
        // The copy starts with defaults under the new parent; each setter below replaces one of
        // them.
        TextField result = create(parent);
        result.setTextFieldLabel(getTextFieldLabel());
        result.setMaxTextFieldSize(getMaxTextFieldSize());
        // The ordinal round trip gives back the same constant: if fValidation has ordinal 2,
        // getValidationId returns 2 and values()[2] is that constant again.
        result.setValidationId(getValidationId());
        result.setRequired(isRequired());
        // A single save after all setters stores the finished copy.
        trx.save(result);
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.textfield.ITextField#getEncodedTextFieldLabel()
     */
    @Override
    public String getEncodedTextFieldLabel()
    {
        // Encodes the label as HTML for page output; getTextFieldLabel returns it as stored.
        return HTMLUtil.encodeTextAsHTML(fTextFieldLabel);
    }

    /**
     * @see ch.peldenia.paragraph.form.model.IFormField#getLabel()
     */
    @Override
    public String getLabel()
    {
        // Always returns null, so this field offers no label through getLabel.
        return null;
    }

    @Override
    public int getMaxTextFieldSize()
    {
        return fMaxTextFieldSize;
    }

    /**
     * @see ch.peldenia.paragraph.form.model.textfield.ITextField#getTextFieldLabel()
     */
    @Override
    public String getTextFieldLabel()
    {
        return fTextFieldLabel;
    }

    /**
     * @see ch.peldenia.core.model.IEntity#getTypeId()
     */
    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    @Override
    public Validation getValidation()
    {
        return fValidation;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.IFormField#isRequired()
     */
    @Override
    public boolean isRequired()
    {
        return fRequired;
    }

    private int getValidationId()
    {
        // Requires fValidation to be non-null; init and copy always set it through
        // setValidationId.
        return fValidation.ordinal();
    }

    private void init(IEntity newRow)
    {
        super.init();
        setParent(newRow);
        setRequired(false);
        setTextFieldLabel("");
        setMaxTextFieldSize(TEXTFIELD_MAX_SIZE);
        // Index 0 selects the first constant declared in Validation.
        setValidationId(0);
    }

    private void setMaxTextFieldSize(int pMaxTextFieldSize)
    {
        fMaxTextFieldSize = pMaxTextFieldSize;
    }

    /**
     * @param newRequired
     *            the required to set
     */
    private void setRequired(boolean newRequired)
    {
        fRequired = newRequired;
    }

    private void setTextFieldLabel(String pTextFieldLabel)
    {
        fTextFieldLabel = pTextFieldLabel;
    }

    private void setValidationId(int validationId)
    {
        // Within this class fValidation is assigned only here; an id below 0 or at least the
        // number of constants throws ArrayIndexOutOfBoundsException.
        fValidation = Validation.values()[validationId];
    }
}
