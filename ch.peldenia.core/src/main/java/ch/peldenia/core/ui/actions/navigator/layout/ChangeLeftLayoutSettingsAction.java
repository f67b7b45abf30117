/*
 * Supplies the base class with a reader and a writer for the left-content flag of a page. getValue
 * reads the flag, and setValue changes it inside the IUpdateTransaction the caller passes in.
 * ChangeRightLayoutSettingsAction follows the same route for the right column.
 */
package ch.peldenia.core.ui.actions.navigator.layout;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.navigator.AbstractChangePageFlagAction;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Switches the left column of the layout of the selected page on or off.
 */
public class ChangeLeftLayoutSettingsAction extends AbstractChangePageFlagAction {

	public static final String ID = "ChangeLeftLayoutSettingsAction"; //$NON-NLS-1$

	public ChangeLeftLayoutSettingsAction() {
		super(ID, Messages.ChangeLeftLayoutSettingsAction_text);
		setToolTipText(Messages.ChangeLeftLayoutSettingsAction_tooltip);
	}

	@Override
	protected boolean getValue(final INavigationPage page) {
		// The flag is read from the object NavigationHelpers.getPage returns for the navigation
		// page, not from the navigation page itself.
		return NavigationHelpers.getPage(page).getLeftContentEnabled();
	}

	@Override
	protected void setValue(final IUpdateTransaction transaction, final INavigationPage page, final boolean value) {
		// The change is recorded in the given transaction, and the same getPage route is used so
		// that reading and writing touch one object.
		NavigationHelpers.getPage(page).changeLeftContentEnabled(transaction, value);
	}
}
