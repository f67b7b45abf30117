package ch.peldenia.core.ui.actions.help;

import ch.peldenia.core.application.IPeldeniaSettings;
import ch.peldenia.core.application.PeldeniaSettings;
import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.util.eclipse.WindowsPlatform;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Opens the user poll in the external browser. Once opened, the poll counts as sent and is no
 * longer offered at start-up.
 */
public class OpenPollAction extends Action {

	/**
	 * @return the action that opens the poll of the application
	 */
	public static IAction createPeldeniaPolll() {
		return new OpenPollAction(Messages.OpenPollAction_URL, new PeldeniaSettings());
	}

	private final String fUrl;
	private final IPeldeniaSettings fSettings;

	public OpenPollAction(final String url, final IPeldeniaSettings settings) {
		fUrl = url;
		fSettings = settings;
		setText(Messages.OpenPollAction_text);
	}

	@Override
	public void run() {
		WindowsPlatform.openExternalBrowser(PeldeniaWorkbench.createHelpURL(fUrl));
		fSettings.setPollSent(true);
	}
}
