/*
 * Menu action that runs the generator for an external preview. Unless the user cancels, it then
 * opens the local host address in the external browser.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.publish.GeneratorDialog;
import ch.peldenia.util.eclipse.WindowsPlatform;

import org.eclipse.jface.window.Window;

/**
 * Generates the website and shows the selected page in the external browser.
 */
public class OpenExternalPreviewAction extends AbstractNavigationAction {

	public static final String ID = "OpenExternalPreviewAction"; //$NON-NLS-1$

	public OpenExternalPreviewAction() {
		setId(ID);
		setText(Messages.OpenExternalPreviewAction_text);
		setToolTipText(Messages.OpenExternalPreviewAction_tooltip);
		// Placed in the second navigation group, although setVisibleOnToolbar(false) keeps it off
		// the toolbar.
		setToolBarGroupId(IActionService.NAV_GROUP2);
		setVisibleOnToolbar(false);
	}

	@Override
	public void run() {
		// Only CANCEL stops the action; any other result goes on to open the browser.
		if (GeneratorDialog.generateForExternalPreview() == Window.CANCEL) {
			return;
		}
		// Opens the workbench's local host address, not an address built from the selection.
		WindowsPlatform.openExternalBrowser(PeldeniaWorkbench.getLocalHostAddress());
	}
}
