package ch.peldenia.core.ui.actions.help;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.util.eclipse.WindowsPlatform;

import org.eclipse.jface.action.Action;

/**
 * Opens the manual in the external browser.
 */
public class OpenManualAction extends Action {

	public OpenManualAction() {
		setText(Messages.OpenManualAction_text);
	}

	@Override
	public void run() {
		// a relative address points to the help pages served locally
		WindowsPlatform.openExternalBrowser(PeldeniaWorkbench.createHelpURL(ch.peldenia.core.nls.Messages.ManualAction_URL));
	}
}
