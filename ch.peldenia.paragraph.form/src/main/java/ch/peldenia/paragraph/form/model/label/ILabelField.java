/*
 * Form field contract for a label, adding only its type identifier.
 */
package ch.peldenia.paragraph.form.model.label;

import ch.peldenia.paragraph.form.model.IFormField;

public interface ILabelField extends IFormField {
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.LabelField";
}
