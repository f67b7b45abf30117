/*
 * Contract for one form row: an owned list entry with a label and an identifier, wrapping a single
 * form field. The row exposes that field's required flag and forwards changes to it. Label changes
 * use the LABEL_CHANGED notification key, and accept dispatches a visitor by the field's type.
 */
package ch.peldenia.paragraph.form.model.row;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.paragraph.form.model.IFormField;
import ch.peldenia.paragraph.form.model.IRowVisitor;

public interface IRow extends IEntity, IOwnedListEntry {
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.row";
    public static final String LABEL_CHANGED = "label_changed";
    
    public <T extends IRowVisitor> T accept(T visitor);

    public void changeLabel(IUpdateTransaction transaction, String label);
    
    public void changeRequired(IUpdateTransaction trx, boolean required);

    public IRow copy(IUpdateTransaction trx, IEntity parent);

    public IFormField getElement();

    public int getElementRef();

    public String getElementType();
    
    public String getIdentifier();
    
    public boolean isRequired();
}
