/*
 * Creates a main page through the object factory and inserts it with the undoable add operation of
 * the base class. Placement comes from the inherited parent lookup, which uses the parent of the
 * selection, or the selection itself when it is the root or a root page.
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
 * Adds a new page to the navigation, beside the selected element.
 */
public class AddNavigationPageAction extends AbstractAddNavigationElementAction {

	/**
	 * The base constructor sets this id and gives the action the top position hint.
	 */
	public static final String ID = "AddNavigationPageAction"; //$NON-NLS-1$

	public AddNavigationPageAction() {
		super(ID);
		setText(Messages.AddNavigationPageAction_text);
		setToolTipText(Messages.AddNavigationPageAction_tooltip);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.NEW_MAIN_PAGE_ICON));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.NEW_MAIN_PAGE_DISABLED_ICON));
	}

	@Override
	protected IAbstractNavigationElement createElement(final IUpdateTransaction transaction, final INavigationPage parent) {
		// The page is built as a main page within the add transaction. The inherited add then
		// calls addNewElement on the parent that getParent chose.
		return InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createNavigationPage(transaction,
				PageType.mainPage, false);
	}
}
