/*
 * A guestbook row contract: an entity that is also an owned list entry, adding visibility, copying
 * under a new parent, and access to the wrapped form row.
 */
package ch.peldenia.paragraph.guestbook.model.row;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.paragraph.form.model.row.IRow;

public interface IGuestbookRow extends IEntity, IOwnedListEntry {

    String TYPE_ID = "ch.peldenia.paragraph.guestbook.GuestbookRow";

    void changeVisible(IUpdateTransaction transaction, boolean visible);

    IGuestbookRow copy(IUpdateTransaction trx, IEntity parent);

    IRow getRow();

    boolean isVisible();

}
