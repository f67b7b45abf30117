/*
 * Inserts a single captcha row directly below the current selection, labels it Messages.form_ui15,
 * and registers Messages.form_ui16 as the undo name; the action is kept off menus.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.FormFactory;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.nls.Messages;
import ch.peldenia.paragraph.form.ui.operations.IRowFactory;

import java.util.ArrayList;
import java.util.List;

public class AddCaptchaAction extends AbstractAddRowAction {

	public AddCaptchaAction() {
		setVisibleOnMenu(false);
	}

	@Override
	public void run() {
		// The factory is called with the operation's transaction. It places the new row at
		// selection index plus one, so with row 2 selected the captcha lands at index 3, and the
		// row's type is a fixed id, not the action's id.
		IRowFactory factory = new IRowFactory() {
			@Override
			public List<IRow> addRows(final IUpdateTransaction tx) {
				List<IRow> rows = new ArrayList<IRow>();
				IRow newRow = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.Captcha", getContext().getSelectionIndex() + 1, tx);
				newRow.changeLabel(tx, Messages.form_ui15);
				rows.add(newRow);
				return rows;
			}
		};
		run(factory, Messages.form_ui16);
	}
}
