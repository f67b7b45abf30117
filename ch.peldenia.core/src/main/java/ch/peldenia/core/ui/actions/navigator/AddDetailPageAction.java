/*
 * Creates a detail page through the object factory and adds it with the undoable add flow of the
 * base class. The parent lookup is overridden so that the selected page itself receives the new
 * page. When the selection is not a page, getParent returns null and run adds nothing.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Adds a new detail page below the selected page. A detail page is not shown in the navigation.
 */
public class AddDetailPageAction extends AbstractAddNavigationElementAction {

	/**
	 * This id goes to the base constructor, which applies it and asks for the top position.
	 */
	public static final String ID = "AddDetailPageAction"; //$NON-NLS-1$

	public AddDetailPageAction() {
		super(ID);
		setText(Messages.AddDetailPageAction_text);
		setToolTipText(Messages.AddDetailPageAction_tooltip);
		// A separate disabled icon gives menus and toolbars a distinct image while the action is
		// disabled.
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.NEW_DETAIL_PAGE_ICON));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.NEW_DETAIL_PAGE_DISABLED_ICON));
	}

	@Override
	protected IAbstractNavigationElement createElement(final IUpdateTransaction transaction, final INavigationPage parent) {
		// The page is created inside the add transaction. Only the page type chooses the kind of
		// page; add in the base class then puts it under the parent.
		return InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createNavigationPage(transaction,
				PageType.detailPage, false);
	}

	/**
	 * The base lookup climbs to the parent of the selection unless the root is selected. This one
	 * returns the selection itself when it is a page, or null otherwise.
	 */
	@Override
	protected INavigationPage getParent() {
		// a detail page belongs to the selected page
		return getSelectedPage();
	}
}
