package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.views.navigation.NavigationView;

/**
 * Base of the actions of the navigation view. They work on the element selected in the tree and
 * record their changes in the undo context of the view.
 */
public abstract class AbstractNavigationAction extends UndoableAction<NavigationView> {

	public AbstractNavigationAction() {
		super();
		setToolBarGroupId(IActionService.NAV_GROUP1);
	}

	public AbstractNavigationAction(final String text, final int style) {
		super(text, style);
		setToolBarGroupId(IActionService.NAV_GROUP1);
	}

	/**
	 * @return the selected element, null if nothing is selected or the action is not bound
	 */
	protected final IAbstractNavigationElement getSelectedElement() {
		if (getContext() == null) {
			return null;
		}
		return getContext().getSelectedElement();
	}

	/**
	 * @return the selected element if it is a page, else null
	 */
	protected final INavigationPage getSelectedPage() {
		final IAbstractNavigationElement element = getSelectedElement();
		if (element instanceof INavigationPage) {
			return (INavigationPage) element;
		}
		return null;
	}
}
