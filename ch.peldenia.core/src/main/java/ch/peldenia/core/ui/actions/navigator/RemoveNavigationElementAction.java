package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.ApplicationActionBarAdvisor;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.operations.RemoveNavigationElementOperation;

import org.eclipse.swt.SWT;

/**
 * Removes the elements selected in the page tree, with their sub pages, as one undoable operation.
 * Bound to the Delete key and the global remove id.
 */
public class RemoveNavigationElementAction extends AbstractNavigationAction {

	public static final String ID = "RemoveNavigationElementAction"; //$NON-NLS-1$

	public RemoveNavigationElementAction() {
		setId(ID);
		setRetargetActionId(ApplicationActionBarAdvisor.REMOVE_ELEMENT_ACTION);
		setAccelerator(SWT.DEL);
		setText(Messages.a35);
		setPositionHint(PositionHint.BOTTOM);
		setSupportsMultiSelection(true);
	}

	@Override
	public void run() {
		executeOperation(RemoveNavigationElementOperation.createFromSelection(getContext().getSelection().iterator()));
	}
}
