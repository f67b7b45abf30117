/*
 * Inserts one e-mail row below the selected row, labels it Messages.form_ui17, and uses
 * Messages.form_ui18 as the undo name; the action is kept off menus.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.FormFactory;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.nls.Messages;
import ch.peldenia.paragraph.form.ui.operations.IRowFactory;

import java.util.ArrayList;
import java.util.List;

public class AddEmailAction extends AbstractAddRowAction {

	public AddEmailAction() {
		setVisibleOnMenu(false);
	}

	@Override
	public void run() {
		IRowFactory factory = new IRowFactory() {
			@Override
			public List<IRow> addRows(final IUpdateTransaction tx) {
				List<IRow> rows = new ArrayList<IRow>();
				// The action's own id is passed as the row type, so this action has to be
				// registered under the e-mail element's type id.
				IRow newRow = FormFactory.addNewRow(getContext().getParagraph(), getId(), getContext().getSelectionIndex() + 1, tx);
				newRow.changeLabel(tx, Messages.form_ui17);
				rows.add(newRow);
				return rows;
			}
		};
		run(factory, Messages.form_ui18);
	}
}
