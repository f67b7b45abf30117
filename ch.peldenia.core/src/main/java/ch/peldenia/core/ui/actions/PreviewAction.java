/*
 * Opens a preview of the current navigation element. run resolves that element to a navigation
 * page, loads the page's content, and activates the preview editor on an input built from both.
 * When no page is found, the action does nothing.
 */
package ch.peldenia.core.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.views.editor.page.PageEditorInput;
import ch.peldenia.core.ui.views.navigation.NavigationView;
import ch.peldenia.core.ui.views.preview.PreviewEditor;

/**
 * Shows the page selected in the navigation in the preview editor.
 */
public class PreviewAction extends AbstractPeldeniaAction<NavigationView> {

	public static final String ID = "PreviewWebsiteAction"; //$NON-NLS-1$

	public PreviewAction() {
		setId(ID);
		setText(Messages.PreviewAction_text);
		setToolTipText(Messages.PreviewAction_tooltip);
		// Placed in the second navigation group of the main toolbar, which is the default toolbar
		// id of the base class.
		setToolBarGroupId(IActionService.NAV_GROUP2);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_TOOLBAR_PREVIEW_EDITOR_ICON));
	}

	@Override
	public void run() {
		final INavigationPage page = NavigationHelpers.getNextNavigationPage(PeldeniaWorkbench.getCurrentNavigationElement());
		// Null when no page is found for the current element, and then no editor opens.
		if (page == null) {
			return;
		}
		final INavigationPageContent content = NavigationHelpers.getContent(page);
		PeldeniaWorkbench.activateEclipseEditor(PreviewEditor.ID, new PageEditorInput(content.getPage(), content));
	}
}
