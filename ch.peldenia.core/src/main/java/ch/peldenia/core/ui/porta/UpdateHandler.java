/*
 * Supplies the UI steps for an update run driven by Updater, which is built with this handler as
 * its step callback. It asks through the information dialog whether to update. It downloads the
 * installer under a progress dialog whose monitor is adapted for the download runnable, then
 * starts the installer runnable. Failures are reported in message boxes.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.api.download.IRunnableWithProgress;
import ch.peldenia.core.ui.dialog.SimpleProgressDialog;
import ch.peldenia.update.Updater;
import ch.peldenia.util.assertion.PeldeniaException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;

public final class UpdateHandler implements Updater.IUpdaterSteps {

	private final Updater fUpdater;
	private final Runnable fInstallRunnable ;
	private final IRunnableWithProgress fDownloadRunnable ;
	private final String fUpdateInfoUrl;
	/**
	 * Expected download size; it becomes the total work of the progress monitor.
	 */
	private final long fSize;

	public UpdateHandler(IRunnableWithProgress downloadRunnable,
			Runnable installRunnable, String updateInfoUrl, long size) {
		fDownloadRunnable = downloadRunnable;
		fInstallRunnable = installRunnable;
		fUpdateInfoUrl = updateInfoUrl;
		fSize = size;
		fUpdater = new Updater(this);
	}

	public void downloadInstaller() throws InterruptedException {
		SimpleProgressDialog progressDialog = new SimpleProgressDialog(
				Messages.getString("UpdateHandler_0"), true); //$NON-NLS-1$
		try {
			progressDialog.run(true, true, getJFaceRunnableWithProgress());
		} catch (InvocationTargetException e) {
			// A failure thrown inside the runnable arrives wrapped in InvocationTargetException
			// and is rethrown unchecked as PeldeniaException, while InterruptedException passes
			// through unchanged.
			throw new PeldeniaException(e);
		}
	}

	public boolean isUpdateWanted() {
		int returnCode = new InstallerUpdateInformationDialog(fUpdateInfoUrl)
				.open();
		if (returnCode == InstallerUpdateInformationDialog.IS_UPDATE_WANTED)
			return true;
		return false;
	}

	public boolean run() {
		return fUpdater.run();
	}

	public void signalException(Exception e) {
		// An InterruptedException gets an information box with fixed texts; any other exception
		// gets a warning that starts with its own message.
		if (e instanceof InterruptedException) {
			MessageDialog
					.openInformation(
							null,
							Messages.getString("UpdateHandler_1"), Messages.getString("UpdateHandler_2") + "\n" + Messages.getString("UpdateHandler_3")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			MessageDialog.openWarning(null, Messages.getString("UpdateHandler_4"), e.getMessage() + "\n" + Messages.getString("UpdateHandler_5")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void startInstaller() {
		fInstallRunnable.run();
	}

	private org.eclipse.jface.operation.IRunnableWithProgress getJFaceRunnableWithProgress() {
		return new org.eclipse.jface.operation.IRunnableWithProgress() {

			public void run(IProgressMonitor monitor)
					throws InterruptedException {

				final ch.peldenia.api.download.IProgressMonitor pm = getPeldeniaProgressMonitor(monitor);
				// The size is cast to int for beginTask, so totals are exact only up to
				// Integer.MAX_VALUE; progress reported by the download is added through worked.
				monitor.beginTask(Messages.getString("UpdateHandler_6"), (int) fSize); //$NON-NLS-1$
				fDownloadRunnable.run(pm);
				monitor.done();

			}

			private ch.peldenia.api.download.IProgressMonitor getPeldeniaProgressMonitor(
					final IProgressMonitor monitor) {
				return new ch.peldenia.api.download.IProgressMonitor() {

					public boolean isCanceld() {
						return monitor.isCanceled();
					}

					// The message argument is ignored, and only the amount is forwarded to the
					// JFace monitor.
					public void progress(int amount, @SuppressWarnings("unused")
					String message) {
						monitor.worked(amount);
					}
				};
			}

		};
	}

}
