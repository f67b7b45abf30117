/*
 * Generic add-row action that uses its own id as the element type, inserts one row right after the
 * selection without setting a label, and keeps the default undo name; it is kept off menus.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.FormFactory;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.operations.IRowFactory;

import java.util.ArrayList;
import java.util.List;

public class AddRowAction extends AbstractAddRowAction {

	public AddRowAction() {
		setVisibleOnMenu(false);
	}

	@Override
	public void run() {
		IRowFactory factory = new IRowFactory() {
			@Override
			public List<IRow> addRows(final IUpdateTransaction tx) {
				List<IRow> rows = new ArrayList<IRow>();
				// The new row goes in at selection index plus one, for example at index 5 when row
				// 4 is selected.
				IRow newRow = FormFactory.addNewRow(getContext().getParagraph(), getId(), getContext().getSelectionIndex() + 1, tx);
				rows.add(newRow);
				return rows;
			}
		};
		run(factory);
	}

}
