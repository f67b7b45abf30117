/*
 * Asks through an export dialog for a target file name and whether to include child pages. It then
 * runs an export transaction on the selected page under a busy indicator. It stops early when no
 * page is selected, when the dialog is not confirmed with OK, or when it gives no file name.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.expimp.ExportTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.export.ExportDialog;

import java.io.File;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Exports the selected page, with or without its child pages, to a folder from which it can be
 * imported into another project.
 */
public class ExportAction extends AbstractNavigationAction {

	public static final String ID = "ExportAction"; //$NON-NLS-1$

	public ExportAction() {
		setId(ID);
		setText(Messages.ExportAction_text);
		setToolTipText(Messages.ExportAction_tooltip);
		setVisibleOnToolbar(false);
		setPositionHint(PositionHint.BOTTOM);
	}

	@Override
	public void run() {
		final INavigationPage page = getSelectedPage();
		if (page == null) {
			return;
		}
		// The dialog is told whether the page has children.
		final ExportDialog dialog = new ExportDialog(page.hasChildren());
		if (dialog.open() != Window.OK) {
			return;
		}
		// Both values are read once the dialog has closed and are captured by the busy runnable
		// below.
		final String fileName = dialog.getFileName();
		final boolean copyChildren = dialog.copyChildren();
		if (fileName == null) {
			return;
		}
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {

			@Override
			public void run() {
				// The chosen name becomes the target File of the export transaction.
				final ExportTransaction transaction = new ExportTransaction(new File(fileName));
				transaction.doExport(page, copyChildren);
				// This call runs inside the busy runnable, so showWhile returns only after it
				// returns.
				transaction.waitForFinishingCopyFiles();
			}
		});
	}
}
