package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.operations.PasteNavElementOperation;

import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Pastes a copy of the element in the buffer as the last sub page of the page selected in the page
 * tree, as an undoable operation. Bound to Ctrl+V and the workbench paste id.
 */
public class PasteNavElementAction extends AbstractNavigationAction {

	public static final String ID = "PasteNavElementAction"; //$NON-NLS-1$

	public PasteNavElementAction() {
		setId(ID);
		setRetargetActionId(ActionFactory.PASTE.getId());
		setAccelerator(SWT.CTRL | 'v');
		setText(Messages.a79);
	}

	@Override
	public void run() {
		executeOperation(new PasteNavElementOperation(getSelectedPage()));
	}
}
