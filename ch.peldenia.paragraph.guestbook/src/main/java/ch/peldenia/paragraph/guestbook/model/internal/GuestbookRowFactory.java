/*
 * Builds one guestbook row and inserts it into a paragraph. It creates and saves the GuestbookRow,
 * creates a labelled form row of the given type through FormFactory, links the two, sets the
 * visibility and inserts the row at the given index; the private constructor keeps the class
 * static-only.
 */
package ch.peldenia.paragraph.guestbook.model.internal;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.FormFactory;
import ch.peldenia.paragraph.form.model.row.Row;
import ch.peldenia.paragraph.guestbook.model.row.GuestbookRow;

public class GuestbookRowFactory {

    private GuestbookRowFactory() {
        // nothing to do
    }

    public static GuestbookRow addNewRow(GuestbookParagraph gbParagraph, String type, int ordinal, IUpdateTransaction trx,
            String label, boolean visible) {
        GuestbookRow gbRow = GuestbookRow.create(gbParagraph);
        // The guestbook row is saved before the form row is created and linked to it.
        trx.save(gbRow);
        Row newRow = FormFactory.createRow(gbParagraph, type, trx);
        newRow.setLabel(label);
        trx.update(newRow);
        gbRow.setRow(newRow);
        gbRow.setVisible(visible);
        trx.update(gbRow);
        // Inserts at ordinal and marks the paragraph updated; ordinal must not exceed the number
        // of rows already present.
        gbParagraph.addRow(trx, ordinal, gbRow);
        return gbRow;
    }
}
