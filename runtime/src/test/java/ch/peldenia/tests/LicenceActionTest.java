/*
 * Opens a new project, finds the LicenceAction among the Help menu's items and runs it
 * asynchronously. It then cancels the serial dialog the action opens and checks that the workbench
 * stays up, with the same project and an undisposed window. The ended flag is set only once run
 * returns, which lets the test wait for the action to finish before it checks anything.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.actions.help.LicenceAction;
import ch.peldenia.core.ui.porta.PortaDialog;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/**
 * Help > Licence... in the running program.
 */
public class LicenceActionTest {

	/** Cancel in the serial dialog gives no new serial: the program stays open with its project. */
	@Test
	public void cancelKeepsTheProgramOpen() throws Exception {
		IProject project = Program.openNewProject("licence");
		// Null when no item of the Help menu carries a LicenceAction; the assertion below then
		// fails.
		LicenceAction action = Ui.sync(() -> {
			for (IContributionItem item : ((WorkbenchWindow) Program.window()).getMenuBarManager()
					.findMenuUsingPath(IWorkbenchActionConstants.M_HELP).getItems()) {
				if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof LicenceAction) {
					return (LicenceAction) ((ActionContributionItem) item).getAction();
				}
			}
			return null;
		});
		assertNotNull("Help > Licence...", action);
		boolean[] ended = new boolean[1];
		// Runs asynchronously so that this thread can wait for the dialog; ended turns true only
		// after run returns.
		Ui.async(() -> {
			action.run();
			ended[0] = true;
		});
		PortaDialog dialog = Ui.waitForWindow(PortaDialog.class);
		Ui.sync(() -> {
			Ui.press(cancel(dialog.getShell()));
			return null;
		});
		// Waiting for run to return means the checks below see the state after the whole action,
		// including anything it does after the cancel.
		Ui.waitFor("Help > Licence... to end", () -> ended[0] ? Boolean.TRUE : null);
		Ui.sync(() -> {
			assertFalse("the workbench closes", PlatformUI.getWorkbench().isClosing());
			assertSame(project, InjectorProvider.getInstance(IProjectService.class).getCurrentProject());
			assertFalse(Program.window().getShell().isDisposed());
			return null;
		});
	}

	/** The dialog's Cancel button below the control, or null. */
	private static Button cancel(Control pControl) {
		// JFace dialog buttons carry their id as an Integer in their data; comparing from the
		// Integer side also handles controls whose data is null.
		if (pControl instanceof Button && Integer.valueOf(IDialogConstants.CANCEL_ID).equals(pControl.getData())) {
			return (Button) pControl;
		}
		Button found = null;
		if (pControl instanceof Composite) {
			for (Control child : ((Composite) pControl).getChildren()) {
				// Once a button is found, the ternary skips the remaining children, so the first
				// Cancel button in depth-first order is returned.
				found = found != null ? found : cancel(child);
			}
		}
		return found;
	}
}
