/*
 * Binds the flag base class to the title visibility flag of the page object that
 * NavigationHelpers.getPage returns for the selection.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Shows or hides the title of the selected page.
 */
public class ChangePageTitleVisibilityAction extends AbstractChangePageFlagAction {

	public static final String ID = "ChangePageTitleVisibilityAction"; //$NON-NLS-1$

	public ChangePageTitleVisibilityAction() {
		super(ID, Messages.ChangePageTitleVisibilityAction_text);
	}

	@Override
	protected boolean getValue(final INavigationPage page) {
		// Checked by update for the check mark, and read by run before each toggle.
		return NavigationHelpers.getPage(page).isPageTitleVisible();
	}

	@Override
	protected void setValue(final IUpdateTransaction transaction, final INavigationPage page, final boolean value) {
		// Written inside the transaction; for example, a visible title gets false, and the old
		// value true is returned.
		NavigationHelpers.getPage(page).changePageTitleVisible(transaction, value);
	}
}
