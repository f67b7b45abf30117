package ch.peldenia.core.ui.actions.help;

import ch.peldenia.cil.CilManager;
import ch.peldenia.cil.ICilManagerUIContext;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.porta.PeldeniaCilManagerContext;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

/**
 * Lets the user enter a licence key and checks it with the licence server, as at start-up. If the
 * check asks for it, the application restarts or ends.
 */
public class LicenceAction extends Action {

	public LicenceAction() {
		setText(Messages.LicenceAction_text);
	}

	@Override
	public void run() {
		final ICilManagerUIContext.Result result = CilManager.check(PeldeniaCilManagerContext.createUserInvokedContext());
		if (result.equals(ICilManagerUIContext.Result.restart)) {
			PlatformUI.getWorkbench().restart();
		} else if (result.equals(ICilManagerUIContext.Result.exit)) {
			PlatformUI.getWorkbench().close();
		}
	}
}
