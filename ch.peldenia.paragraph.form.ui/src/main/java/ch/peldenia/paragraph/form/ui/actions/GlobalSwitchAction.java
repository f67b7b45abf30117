/*
 * One class serves two action ids, move up and move down. The accelerator, the icons and the
 * direction are all chosen by comparing getId() with ID_UP and ID_DOWN. run moves the selected row
 * one position through an undoable SwitchOperation.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.Activator;
import ch.peldenia.paragraph.form.ui.FormEditor;
import ch.peldenia.paragraph.form.ui.operations.SwitchOperation;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

public class GlobalSwitchAction extends UndoableAction<FormEditor> {

	public static final String ID_DOWN = "ch.peldenia.paragraph.form.ui.GlobalSwitchDown";

	public static final String ID_UP = "ch.peldenia.paragraph.form.ui.GlobalSwitchUp";

	/**
	 * Down gets Alt+Down and up gets Alt+Up. Any other id goes to Assert.failState, and the -1 is
	 * reached only if that call returns.
	 */
	@Override
	public int getAccelerator() {
		if (getId().equals(ID_DOWN)) {
			return SWT.ALT | SWT.ARROW_DOWN;
		}
		else if (getId().equals(ID_UP)) {
			return SWT.ALT | SWT.ARROW_UP;
		}
		else {
			String msg = "can not handle actionId: " + getId();
			Assert.failState(msg);
		}
		return -1;
	}

	/**
	 * Every id other than ID_DOWN, unknown ones included, gets the up icon here and in
	 * getImageDescriptor.
	 */
	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		if (getId().equals(ID_DOWN)) {
			return Activator.getImageDescriptor("/icons/toolbar/down_gray.png");
		}
		return Activator.getImageDescriptor("/icons/toolbar/up_gray.png");
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		if (getId().equals(ID_DOWN)) {
			return Activator.getImageDescriptor("/icons/toolbar/down.png");
		}
		return Activator.getImageDescriptor("/icons/toolbar/up.png");
	}

	@Override
	public void run() {
		// Defaults to up (-1), and down turns it into +1. For a row at index 4 the target is 5 for
		// down and 3 for up; this method does not check that the target falls within the
		// paragraph's rows.
		int movement = -1;
		if (getId().equals(ID_DOWN)) {
			movement = 1;
		}
		// The row comes from the form view's selected RowComposite, and its position from the
		// paragraph's own row order.
		IRow row = getContext().getFormView().getSelectedRow().getRowObject();
		int index = getContext().getParagraph().indexOfRow(row);

		IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		SwitchOperation op = new SwitchOperation(dataService, getContext().getParagraph(), row, index + movement);
		executeOperation(op);
	}
}
