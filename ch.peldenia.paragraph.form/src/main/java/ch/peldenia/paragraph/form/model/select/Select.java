package ch.peldenia.paragraph.form.model.select;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;
import ch.peldenia.util.net.HTMLUtil;

import java.util.Set;

/**
 * Select processes the data for the select form field.
 * 
 */
public class Select extends Entity implements ISelect
{
    /**
     * The entries for the select options.
     */
    private String fEntries;

    /**
     * The height of the select field.
     */
    private int fSelectionHeight;

    /**
     * Whether the field is required or not.
     */
    private boolean fRequired;

    /**
     * Creates a select field.
     * 
     * @param parent
     *            the row
     * @return the select
     */
    public static Select create(final IEntity parent)
    {
        // Builds through init so the parent and defaults are set before the caller gets the
        // object. Saving is left to the caller, as copy shows.
        Select result = new Select();
        result.init(parent);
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
        // Only a required select adds a rule. Adding Validation.required again leaves a Set
        // unchanged, so several required fields yield one entry.
        if (isRequired())
        {
            validations.add(Validation.required);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.select.ISelect#changeEntries(ch.peldenia.core.services.data.IUpdateTransaction, java.lang.String)
     */
    @Override
    public void changeEntries(IUpdateTransaction transaction, String value)
    {
        // Each change method sets the value and then hands this entity to the transaction for
        // update. The setters are private, so callers can only change values this way.
        setEntries(value);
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

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.select.ISelect#changeSetSelectionHeight(ch.peldenia.core.services.data.IUpdateTransaction, int)
     */
    @Override
    public void changeSetSelectionHeight(IUpdateTransaction transaction, int newHeight)
    {
        setSelectionHeight(newHeight);
        transaction.update(this);
    }

    /**
     * @see ch.peldenia.core.model.IEntity#copy(ch.peldenia.core.services.data.IUpdateTransaction, ch.peldenia.core.model.IEntity)
     */
    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity newParent)
    {
        // The copy is saved with its defaults first and then updated with the copied values, so
        // the transaction sees both a save and an update of the new entity.
        Select result = create(newParent);
        trx.save(result);
        result.setSelectionHeight(getSelectionHeight());
        result.setEntries(getEntries());
        result.setRequired(isRequired());
        trx.update(result);
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.select.ISelect#getEncodedEntries()
     */
    @Override
    public String getEncodedEntries()
    {
        // Encoded form for page output, and the value may span several lines. getEntries returns
        // the raw text.
        return HTMLUtil.encodeTextAsHTML(fEntries);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.select.ISelect#getEntries()
     */
    @Override
    public String getEntries()
    {
        return fEntries;
    }

    /**
     * @see ch.peldenia.paragraph.form.model.IFormField#getLabel()
     */
    @Override
    public String getLabel()
    {
        // A select has no label of its own, so this always returns null.
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.select.ISelect#getSelectionHeight()
     */
    @Override
    public int getSelectionHeight()
    {
        return fSelectionHeight;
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
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.IFormField#isRequired()
     */
    @Override
    public boolean isRequired()
    {
        return fRequired;
    }

    private void init(final IEntity newParent)
    {
        super.init();
        setRequired(false);
        setParent(newParent);
        // A new select is not required, has no entries and has a height of 5.
        setEntries("");
        setSelectionHeight(5);
    }

    /**
     * @param pEntries
     *            the entries to set
     */
    private void setEntries(final String pEntries)
    {
        fEntries = pEntries;
    }

    /**
     * @param newRequired
     *            the required to set
     */
    private void setRequired(boolean newRequired)
    {
        fRequired = newRequired;
    }

    /**
     * @param pSetSelectHeight
     *            the selection height to set
     */
    private void setSelectionHeight(final int pSetSelectHeight)
    {
        // There is no range check, so any int, including zero or a negative value, is stored as
        // given.
        fSelectionHeight = pSetSelectHeight;
    }
}
