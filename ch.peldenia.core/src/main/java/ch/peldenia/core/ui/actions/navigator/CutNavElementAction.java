package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.operations.RemoveNavigationElementOperation;

import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies the element selected in the page tree into the buffer and removes it as an undoable
 * operation. Bound to Ctrl+X and the workbench cut id.
 */
public class CutNavElementAction extends CopyNavElementAction {

	public static final String ID = "CutNavElementAction"; //$NON-NLS-1$

	public CutNavElementAction() {
		setId(ID);
		setRetargetActionId(ActionFactory.CUT.getId());
		setAccelerator(SWT.CTRL | 'x');
		setText(Messages.a77);
	}

	@Override
	public void run() {
		super.run();
		executeOperation(new RemoveNavigationElementOperation(getSelectedElement()));
	}
}
