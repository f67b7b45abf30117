/*
 * A persistent entry in a guestbook paragraph's list that wraps one form row and adds a position,
 * a containment flag and a visibility flag. Instances are built through create, which sets the
 * owning paragraph as parent. Each change method sets its field and then passes the entity to the
 * given transaction's update, so changes are recorded through that transaction. copy uses the same
 * save-then-update sequence to clone a row under a new parent.
 */
package ch.peldenia.paragraph.guestbook.model.row;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;

public class GuestbookRow extends Entity implements IGuestbookRow {

    private int fIndex;
    private boolean fContained;
    private boolean fVisible;

    /**
     * Holds the wrapped form row as a persistent reference built with the form row's type id; the
     * raw cast adapts the untyped PersistentRef to the typed field.
     */
    private final IPersistentRef<IRow> fRowReference = (IPersistentRef) new PersistentRef("ch.peldenia.paragraph.form.row");

    /**
     * Factory that runs init, so the new row already has the paragraph as its parent.
     */
    public static GuestbookRow create(IGuestbookParagraph paragraph) {
        GuestbookRow result = new GuestbookRow();
        result.init(paragraph);
        return result;
    }

    /**
     * Sets containment and records the change in trx; the setter is private, so outside code
     * changes containment only through a transaction.
     */
    @Override
    public void changeContained(IUpdateTransaction trx, boolean value) {
        super.init();
        setContained(value);
        trx.update(this);

    }

    /**
     * Same pattern as changeContained: the index changes only when the caller supplies a
     * transaction that receives the update.
     */
    @Override
    public void changeIndex(IUpdateTransaction trx, int index) {
        setIndex(index);
        trx.update(this);
    }

    @Override
    public void changeVisible(final IUpdateTransaction transaction, final boolean visible) {
        setVisible(visible);
        transaction.update(this);
    }

    /**
     * Saves the new row in trx first, then copies visibility and a copy of the form row made with
     * the new row as its parent, then updates it. Index and containment are not copied.
     */
    public IGuestbookRow copy(IUpdateTransaction trx, IEntity parent) {
        GuestbookRow result = create((IGuestbookParagraph) parent);
        trx.save(result);
        result.setVisible(isVisible());
        result.setRow(getRow().copy(trx, result));
        trx.update(result);
        return result;
    }

    @Override
    public int getIndex() {
        return fIndex;
    }

    @Override
    public IRow getRow() {
        return fRowReference.get();
    }

    /**
     * The object id of the referenced row, readable and settable apart from the row object itself.
     */
    public int getRowRef() {
        return fRowReference.getObjectId();
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    @Override
    public boolean isContained() {
        return fContained;
    }

    @Override
    public boolean isVisible() {
        return fVisible;
    }

    public void setRow(IRow row) {
        fRowReference.set(row);
    }

    public void setRowRef(int objectId) {
        fRowReference.setObjectId(objectId);
    }

    public void setVisible(final boolean visible) {
        this.fVisible = visible;
    }

    private void init(IGuestbookParagraph paragraph) {
        super.init();
        setParent(paragraph);
    }

    private void setContained(boolean contained) {
        this.fContained = contained;
    }

    private void setIndex(int index) {
        this.fIndex = index;
    }
}
