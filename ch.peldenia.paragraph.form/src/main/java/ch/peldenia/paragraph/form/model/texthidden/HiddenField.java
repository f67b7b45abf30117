package ch.peldenia.paragraph.form.model.texthidden;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;

import java.util.Set;

/**
 * The hidden field processes the data for the hidden field form field.
 * <p>
 * There are two different types of possible hidden fields: current date/time or the IP address of the user. Depending on the type, a PHP statement is added to the page to get the current
 * date/time or the IP address of the user.
 * 
 */
public class HiddenField extends Entity implements IHiddenField
{
    /**
     * The hiddenFieldType ordinal.
     */
    private int fTypeOrdinal;

    /**
     * Creates a hidden field.
     * 
     * @param row
     *            the row
     * @return the hidden field
     */
    public static HiddenField create(IEntity row)
    {
        HiddenField result = new HiddenField();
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
        // A hidden field does not need validation.
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.IFormField#changeRequired(ch.peldenia.core.services.data.IUpdateTransaction, boolean)
     */
    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean newRequired)
    {
        // A hidden field does not have a required state.
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.texthidden.IHiddenField#changeType(ch.peldenia.core.services.data.IUpdateTransaction, int)
     */
    @Override
    public void changeType(IUpdateTransaction transaction, int newType)
    {
        setTypeOrdinal(newType);
        transaction.update(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.core.model.IEntity#copy(ch.peldenia.core.services.data.IUpdateTransaction, ch.peldenia.core.model.IEntity)
     */
    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity newRow)
    {
        // Only the type is copied, because a hidden field has no other state of its own.
        HiddenField result = create(newRow);
        result.setTypeOrdinal(getTypeOrdinal());
        trx.save(result);
        return result;
    }

    /**
     * @see ch.peldenia.paragraph.form.model.texthidden.IHiddenField#getType()
     */
    @Override
    public HiddenFieldType getType()
    {
        // The field holds only the ordinal, so the order of the HiddenFieldType constants decides
        // which type a value denotes.
        return HiddenFieldType.values()[fTypeOrdinal];
    }

    /**
     * @see ch.peldenia.core.model.IEntity#getTypeId()
     */
    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    /**
     * The ordinal value of {@link HiddenFieldType}.
     * 
     * @return the type ordinal
     */
    public int getTypeOrdinal()
    {
        // The round trip through values() returns the same number, but throws
        // ArrayIndexOutOfBoundsException when the ordinal is out of range.
        return HiddenFieldType.values()[fTypeOrdinal].ordinal();
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.IFormField#isRequired()
     */
    @Override
    public boolean isRequired()
    {
        // A hidden field field does not have a required state.
        return false;
    }

    /**
     * No type is set here, so a new field keeps the int default 0, which is DATE_TIME.
     */
    private void init(IEntity newRow)
    {
        super.init();
        setParent(newRow);
    }

    private void setTypeOrdinal(int newType)
    {
        // newType must be a valid ordinal. An out-of-range value throws before the field changes,
        // so changeType then never reaches the update.
        fTypeOrdinal = HiddenFieldType.values()[newType].ordinal();
    }
}
