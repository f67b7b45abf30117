/*
 * Contract for radio group form fields, whose entries are one string that can be read raw or
 * HTML-encoded and changed inside a transaction.
 */
package ch.peldenia.paragraph.form.model.radiogroup;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

public interface IRadioGroup extends IFormField {
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.RadioGroup";

    public void changeEntries(IUpdateTransaction transaction, String entries);

    public String getEncodedEntries();

    public String getEntries();
}
