/*
 * Declares the checkbox form field: its label, the label's HTML-encoded form and the active flag,
 * each changed within an update transaction.
 */
package ch.peldenia.paragraph.form.model.checkbox;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

public interface ICheckBox extends IFormField
{
    static final String TYPE_ID = "ch.peldenia.paragraph.form.CheckBox";

    void changeActive(IUpdateTransaction transaction, boolean value);

    void changeCheckBoxLabel(IUpdateTransaction transaction, String text);

    String getCheckBoxLabel();

    String getEncodedCheckBoxLabel();

    boolean isActive();
}
