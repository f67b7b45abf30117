package ch.peldenia.paragraph.form.model.textfield;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;
import ch.peldenia.paragraph.form.model.Validation;

/**
 * Process the data for the text field form field.
 * 
 */
public interface ITextField extends IFormField
{
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.TextField";

    /**
     * Sets the maximum size and updates the entity in the given transaction. TextField starts at
     * 30 and stores any int without checking it.
     */
    public void changeMaxTextFieldSize(IUpdateTransaction transaction, int maxTextFieldSize);

    /**
     * Replaces the label text. getEncodedTextFieldLabel returns it encoded for the page.
     */
    public void changeTextFieldLabel(IUpdateTransaction transaction, String text);

    /**
     * The text field label to be displayed on the page.
     * 
     * @return the encoded text field label
     */
    public String getEncodedTextFieldLabel();

    /**
     * @return the max text field size
     */
    public int getMaxTextFieldSize();

    /**
     * @return the text field label
     */
    public String getTextFieldLabel();

    /**
     * @return the validation
     */
    public Validation getValidation();
}
