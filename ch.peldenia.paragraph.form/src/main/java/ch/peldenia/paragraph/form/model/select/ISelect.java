package ch.peldenia.paragraph.form.model.select;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

/**
 * Process the data for the select form field.
 * 
 */
public interface ISelect extends IFormField
{
    /**
     * Type identifier that Select.getTypeId returns. Each form field type has its own constant in
     * the same naming scheme, for example the text area uses ch.peldenia.paragraph.form.TextArea.
     */
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.Select";

    /**
     * Change the entries.
     * 
     * @param transaction
     *            the transaction handling the update
     * @param value
     *            the new entries
     */
    void changeEntries(IUpdateTransaction transaction, String value);

    /**
     * Change the selection height.
     * 
     * @param transaction
     *            the transaction handling the update
     * @param newSelectionHeight
     *            the new selection height.
     */
    void changeSetSelectionHeight(IUpdateTransaction transaction, int newSelectionHeight);

    /**
     * The entries to be displayed on the page.
     * 
     * @return the encoded entries, that might consist of several lines
     */
    String getEncodedEntries();

    /**
     * @return the entries
     */
    String getEntries();

    /**
     * @return the selection height
     */
    int getSelectionHeight();
}
