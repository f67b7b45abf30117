/*
 * Holds the stored settings of a text area form field: its text, the number of visible rows, a
 * size limit and a required flag. create builds an instance and runs init, which attaches the
 * parent row and sets the defaults (not required, 4 rows, empty text, limit 1000). Each change
 * method sets one private field and then passes this to the supplied transaction's update, so
 * every edit needs a live transaction. copy fills a fresh instance under the new row and hands it
 * to trx.save once all its fields are set.
 */
package ch.peldenia.paragraph.form.model.textarea;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;
import ch.peldenia.util.net.HTMLUtil;

import java.util.Set;

public class TextArea extends Entity implements ITextArea
{
    /**
     * The max size of the text area.
     */
    private static final int TEXTAREA_MAX_SIZE = 1000;

    /**
     * The text in the text area.
     */
    private String fTextAreaText;

    /**
     * The number of visible text area rows.
     */
    private int fVisibleTextAreaRows;

    /**
     * The current max text area size.
     */
    private int fMaxTextAreaSize;

    /**
     * Whether the field is required or not.
     */
    private boolean fRequired;

    /**
     * Creates a text area.
     * 
     * @param row
     *            the row
     * @return the text area
     */
    public static TextArea create(IEntity row)
    {
        // Without init the text would stay null and the counts zero, so create always runs init
        // before returning.
        TextArea result = new TextArea();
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
        // Adds Validation.required only when the flag is set; because the target is a Set, several
        // required fields still add it once.
        if (isRequired())
        {
            validations.add(Validation.required);
        }
    }

    @Override
    public void changeMaxTextAreaSize(IUpdateTransaction transaction, int maxTextAreaSize)
    {
        setMaxTextAreaSize(maxTextAreaSize);
        // The field is set before update, so the transaction sees the new value; no range check is
        // made on the size.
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
    public void changeTextAreaText(IUpdateTransaction transaction, String textAreaText)
    {
        setTextAreaText(textAreaText);
        transaction.update(this);
    }

    @Override
    public void changeVisibleTextAreaRows(IUpdateTransaction transaction, int visibleTextAreaRows)
    {
        setVisibleTextAreaRows(visibleTextAreaRows);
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
        // create gives the copy default values and the new parent row; the setters below then
        // overwrite every stored field from this instance.
        TextArea copyOfTextArea = create(newRow);
        copyOfTextArea.setTextAreaText(getTextAreaText());
        copyOfTextArea.setVisibleTextAreaRows(getVisibleTextAreaRows());
        copyOfTextArea.setMaxTextAreaSize(getMaxTextAreaSize());
        copyOfTextArea.setRequired(isRequired());
        // Saved only after all setters have run, so the stored copy already holds the copied text,
        // rows, size and flag.
        trx.save(copyOfTextArea);
        return copyOfTextArea;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.form.model.textarea.ITextArea#getEncodedTextAreaText()
     */
    @Override
    public String getEncodedTextAreaText()
    {
        // Returns the HTML-encoded text for page output, while getTextAreaText returns the stored
        // text unchanged.
        return HTMLUtil.encodeTextAsHTML(fTextAreaText);
    }

    /**
     * @see ch.peldenia.paragraph.form.model.IFormField#getLabel()
     */
    @Override
    public String getLabel()
    {
        // This field supplies no label of its own and always returns null.
        return null;
    }

    @Override
    public int getMaxTextAreaSize()
    {
        return fMaxTextAreaSize;
    }

    /**
     * @see ch.peldenia.paragraph.form.model.textarea.ITextArea#getTextAreaText()
     */
    @Override
    public String getTextAreaText()
    {
        return fTextAreaText;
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
    public int getVisibleTextAreaRows()
    {
        return fVisibleTextAreaRows;
    }

    /**
     * @return always true, a text area is shown with a border
     */
    public boolean isInputFieldWithBorder()
    {
        return true;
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

    private void init(IEntity newRow)
    {
        // The base entity init runs first, before the parent and the field defaults are set.
        super.init();
        setParent(newRow);
        setRequired(false);
        setVisibleTextAreaRows(4);
        setTextAreaText("");
        // TEXTAREA_MAX_SIZE is only the starting limit; changeMaxTextAreaSize can replace it with
        // any int.
        setMaxTextAreaSize(TEXTAREA_MAX_SIZE);
    }

    private void setMaxTextAreaSize(int pMaxTextAreaSize)
    {
        fMaxTextAreaSize = pMaxTextAreaSize;
    }

    /**
     * @param newRequired
     *            the required to set
     */
    private void setRequired(boolean newRequired)
    {
        fRequired = newRequired;
    }

    private void setTextAreaText(String textAreaText)
    {
        fTextAreaText = textAreaText;
    }

    private void setVisibleTextAreaRows(int pVisibleTextAreaRows)
    {
        fVisibleTextAreaRows = pVisibleTextAreaRows;
    }
}
