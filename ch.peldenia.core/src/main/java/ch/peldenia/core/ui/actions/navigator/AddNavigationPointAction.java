/*
 * Asks the link service to create a navigation point for the chosen parent and adds it with the
 * inherited undoable add operation. The parent is the parent of the selection, or the selection
 * itself when it is the root or a root page.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.link.ILinkService;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Adds a new navigation point, an entry of the navigation that links to another page or address,
 * beside the selected element.
 */
public class AddNavigationPointAction extends AbstractAddNavigationElementAction {

	/**
	 * This id goes to the base constructor, which sets it together with the top position hint.
	 */
	public static final String ID = "AddNavigationPointAction"; //$NON-NLS-1$

	public AddNavigationPointAction() {
		super(ID);
		setText(Messages.AddNavigationPointAction_text);
		setToolTipText(Messages.AddNavigationPointAction_tooltip);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.NEW_LINK_ICON));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.NEW_LINK_DISABLED_ICON));
	}

	@Override
	protected IAbstractNavigationElement createElement(final IUpdateTransaction transaction, final INavigationPage parent) {
		// Unlike the page-creating actions, this call passes the parent to the service. Attaching
		// the new point to that parent still happens afterwards in add.
		return InjectorProvider.getInstance(ILinkService.class).createNavigationPoint(transaction, parent);
	}
}
