package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.ApplicationActionBarAdvisor;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.operations.MoveNavElementOperation;

import org.eclipse.swt.SWT;

/**
 * Moves the element selected in the page tree one place up or down among its siblings, as an
 * undoable operation. Bound to Alt+Up or Alt+Down and the global move ids.
 */
public class MoveNavElementAction extends AbstractNavigationAction {

	public static final String UP_ID = "MoveNavElementUpAction"; //$NON-NLS-1$
	public static final String DOWN_ID = "MoveNavElementDownAction"; //$NON-NLS-1$

	private final int fStep;

	/**
	 * @param pUp
	 *            true to move the element up, false to move it down
	 */
	public MoveNavElementAction(final boolean pUp) {
		fStep = pUp ? -1 : 1;
		setId(pUp ? UP_ID : DOWN_ID);
		setRetargetActionId(pUp ? ApplicationActionBarAdvisor.MOVE_UP_ACTION : ApplicationActionBarAdvisor.MOVE_DOWN_ACTION);
		setAccelerator(SWT.ALT | (pUp ? SWT.ARROW_UP : SWT.ARROW_DOWN));
		setText(pUp ? Messages.a33 : Messages.a34);
	}

	@Override
	public void run() {
		final IAbstractNavigationElement element = getSelectedElement();
		// The element leaves its place before it is put in again, so one step down is its index
		// plus one.
		executeOperation(new MoveNavElementOperation(element, element.getNavParent(), element.getIndex() + fStep));
	}
}
