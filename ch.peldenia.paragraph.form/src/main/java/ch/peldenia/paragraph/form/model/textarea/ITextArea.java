package ch.peldenia.paragraph.form.model.textarea;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

/**
 * Process the data for the text area form field.
 * 
 */
public interface ITextArea extends IFormField
{
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.TextArea";

    /**
     * Sets the maximum size and updates the entity in the given transaction. TextArea does not
     * range-check the value.
     */
    public void changeMaxTextAreaSize(IUpdateTransaction transaction, int maxTextAreaSize);

    /**
     * Replaces the preset text. getEncodedTextAreaText returns it encoded for the page.
     */
    public void changeTextAreaText(IUpdateTransaction transaction, String textAreaText);

    /**
     * Sets the number of visible rows and updates the entity in the given transaction.
     */
    public void changeVisibleTextAreaRows(IUpdateTransaction transaction, int visibleTextAreaRows);

    /**
     * The text area contents to be displayed on the page.
     * 
     * @return the encoded text area contents
     */
    public String getEncodedTextAreaText();

    /**
     * @return the max text area size
     */
    public int getMaxTextAreaSize();

    /**
     * @return the text area text
     */
    public String getTextAreaText();

    /**
     * @return the visible text area rows
     */
    public int getVisibleTextAreaRows();
}
