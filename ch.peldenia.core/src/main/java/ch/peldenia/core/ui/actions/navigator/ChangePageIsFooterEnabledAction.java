/*
 * Binds the flag base class to the footer flag of the page object that NavigationHelpers.getPage
 * returns for the selected navigation page.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Shows or hides the footer of the selected page.
 */
public class ChangePageIsFooterEnabledAction extends AbstractChangePageFlagAction {

	public static final String ID = "ChangePageIsFooterEnabledAction"; //$NON-NLS-1$

	public ChangePageIsFooterEnabledAction() {
		super(ID, Messages.ChangePageIsFooterEnabledAction_text);
	}

	@Override
	protected boolean getValue(final INavigationPage page) {
		// Called by update to set the check mark, and by run to compute the negated target and the
		// value that is replaced.
		return NavigationHelpers.getPage(page).isFooterEnabled();
	}

	@Override
	protected void setValue(final IUpdateTransaction transaction, final INavigationPage page, final boolean value) {
		// Writes within the operation's transaction; the base runnable has read the old value just
		// before this call.
		NavigationHelpers.getPage(page).changeFooterEnabled(transaction, value);
	}
}
