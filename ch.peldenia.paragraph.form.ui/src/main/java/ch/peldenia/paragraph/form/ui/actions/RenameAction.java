/*
 * Pressing F2 opens the shared properties dialog through ShowPropertiesDialogAction. The action
 * changes no data itself and runs no undoable operation.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.paragraph.form.ui.FormEditor;

import org.eclipse.swt.SWT;

public class RenameAction extends UndoableAction<FormEditor> {
	public static final String ID = "ch.peldenia.paragraph.form.ui.RenameAction";

	public RenameAction() {
		setAccelerator(SWT.F2);
	}

	@Override
	public void run() {
		ShowPropertiesDialogAction.execute();
	}
}
