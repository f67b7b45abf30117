/*
 * Binds the flag base class to the show-in-teaser flag of the page object that
 * NavigationHelpers.getPage returns for the selection.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Lets teasers show the selected page or not.
 */
public class ChangeShowInTeaserAction extends AbstractChangePageFlagAction {

	public static final String ID = "ChangeShowInTeaserAction"; //$NON-NLS-1$

	public ChangeShowInTeaserAction() {
		super(ID, Messages.ChangeShowInTeaserAction_text);
	}

	@Override
	protected boolean getValue(final INavigationPage page) {
		// Read by update for the check mark, and by run before it negates the value.
		return NavigationHelpers.getPage(page).isShowInTeaser();
	}

	@Override
	protected void setValue(final IUpdateTransaction transaction, final INavigationPage page, final boolean value) {
		// Written through the transaction; for example, false turns teaser display off for the
		// page.
		NavigationHelpers.getPage(page).changeShowInTeaser(transaction, value);
	}
}
