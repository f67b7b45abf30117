package ch.peldenia.paragraph.form.model.texthidden;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

/**
 * Form field whose value is filled in on the page according to its HiddenFieldType. It has no
 * required state and adds no validation.
 */
public interface IHiddenField extends IFormField
{
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.HiddenField";

    /**
     * Changes the hidden field type.
     * 
     * @param transaction
     *            the transaction handling the update.
     * @param newType
     *            the ordinal of the new {@link HiddenFieldType}.
     */
    public void changeType(IUpdateTransaction transaction, int newType);

    /**
     * @return the type
     */
    public HiddenFieldType getType();
}
