/*
 * Supplies the rows that AddRowOperation inserts, created within the given update transaction.
 */
package ch.peldenia.paragraph.form.ui.operations;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.row.IRow;

import java.util.List;

public interface IRowFactory {

	public List<IRow> addRows(final IUpdateTransaction transaction);

}
