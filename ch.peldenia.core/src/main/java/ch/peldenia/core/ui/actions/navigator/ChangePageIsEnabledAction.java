/*
 * Binds the flag base class to the enabled state of the content that NavigationHelpers returns for
 * the selected page. The state is read through getValue and written through setValue inside the
 * operation's transaction.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Enables or disables the selected page in the current language; a disabled page is not generated.
 */
public class ChangePageIsEnabledAction extends AbstractChangePageFlagAction {

	public static final String ID = "ChangePageIsEnabledAction"; //$NON-NLS-1$

	public ChangePageIsEnabledAction() {
		super(ID, Messages.ChangePageIsEnabledAction_text);
	}

	@Override
	protected boolean getValue(final INavigationPage page) {
		// Reads from the content object, not from the page object that the footer and title
		// actions use.
		return NavigationHelpers.getContent(page).isEnabled();
	}

	@Override
	protected void setValue(final IUpdateTransaction transaction, final INavigationPage page, final boolean value) {
		// The write goes through the transaction, so it belongs to the undoable change.
		NavigationHelpers.getContent(page).changeEnabled(transaction, value);
	}
}
