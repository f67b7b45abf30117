/*
 * Declares the drop-down form field: its entry text, that text encoded for HTML, and the list of
 * entries used for output generation.
 */
package ch.peldenia.paragraph.form.model.dropdown;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

public interface IDropDown extends IFormField
{
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.DropDown";

    void changeEntries(IUpdateTransaction transaction, String value);

    String getEncodedEntries();

    String getEntries();

    String[] getEntriesForGeneration();
}
