/*
 * Lets the user pick a folder and imports its contents below the selected page, under a busy
 * indicator. It does nothing when no page is selected or when the folder dialog is cancelled.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.expimp.ImportTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;

import java.io.File;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Imports pages exported with the export action below the selected page.
 */
public class ImportAction extends AbstractNavigationAction {

	public static final String ID = "ImportAction"; //$NON-NLS-1$

	public ImportAction() {
		setId(ID);
		setText(Messages.ImportAction_text);
		setToolTipText(Messages.ImportAction_tooltip);
		setVisibleOnToolbar(false);
		setPositionHint(PositionHint.BOTTOM);
	}

	@Override
	public void run() {
		final INavigationPage page = getSelectedPage();
		if (page == null) {
			return;
		}
		// The folder dialog is parented to the active shell of the current display.
		final DirectoryDialog dialog = new DirectoryDialog(Display.getCurrent().getActiveShell());
		dialog.setText(Messages.ImportAction_text);
		dialog.setMessage(Messages.ImportAction_chooseFolder);
		// The SWT dialog returns null on cancel, which ends the action here.
		final String path = dialog.open();
		if (path == null) {
			return;
		}
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {

			@Override
			public void run() {
				// Runs synchronously inside showWhile, so the busy cursor stays until doImport
				// returns.
				new ImportTransaction(new File(path)).doImport(page);
			}
		});
	}
}
