/*
 * Binds the flag base class to the search-index flag of the page object that NavigationHelpers
 * gives for the selected navigation page.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Takes the selected page into the search index of the website or leaves it out.
 */
public class ChangePageIsSearchIndexAction extends AbstractChangePageFlagAction {

	public static final String ID = "ChangePageIsSearchIndexAction"; //$NON-NLS-1$

	public ChangePageIsSearchIndexAction() {
		super(ID, Messages.ChangePageIsSearchIndexAction_text);
	}

	@Override
	protected boolean getValue(final INavigationPage page) {
		// This result sets the check mark. Negated, it becomes the value that run requests.
		return NavigationHelpers.getPage(page).isInSearchIndex();
	}

	@Override
	protected void setValue(final IUpdateTransaction transaction, final INavigationPage page, final boolean value) {
		// Applied inside the transaction of the boolean change operation; for example, an indexed
		// page is given false and is left out of the index.
		NavigationHelpers.getPage(page).changeInSearchIndex(transaction, value);
	}
}
