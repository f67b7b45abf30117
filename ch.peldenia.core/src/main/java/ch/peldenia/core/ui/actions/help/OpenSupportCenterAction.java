package ch.peldenia.core.ui.actions.help;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.util.eclipse.WindowsPlatform;

import org.eclipse.jface.action.Action;

/**
 * Opens the support center in the external browser.
 */
public class OpenSupportCenterAction extends Action {

	public OpenSupportCenterAction() {
		setText(Messages.OpenSupportCenterAction_text);
	}

	@Override
	public void run() {
		// a relative address points to the help pages served locally
		WindowsPlatform.openExternalBrowser(PeldeniaWorkbench.createHelpURL(ch.peldenia.core.nls.Messages.OpenSupportCenterAction_URL));
	}
}
