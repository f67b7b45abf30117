/*
 * Publishes the current project's website. run checks that a project is open and has an FTP host,
 * then lets the generator dialog run. publish then starts the publish service inside a forked,
 * cancellable progress dialog. The service reports back through a Listener, which forwards
 * progress to the monitor and releases a latch when publishing ends or fails. The dialog's worker
 * waits on that latch and passes any error out, and the UI thread then shows an error or a success
 * message.
 */
package ch.peldenia.core.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.publish.IPublishService;
import ch.peldenia.core.services.publish.IPublishServiceListener;
import ch.peldenia.core.services.publish.PublishConfiguration;
import ch.peldenia.core.ui.actions.application.EditFtpSettingsAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.publish.GeneratorDialog;
import ch.peldenia.core.ui.views.navigation.NavigationView;
import ch.peldenia.publish.IPublishTask;
import ch.peldenia.publish.IPublishTaskList;
import ch.peldenia.publish.PublishException;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Generates the website and publishes it to the server of the FTP settings of the project, while
 * a progress dialog shows the transfer.
 */
public class PublishAction extends AbstractPeldeniaAction<NavigationView> {

	public static final String ID = "PublishWebsiteAction"; //$NON-NLS-1$

	/**
	 * Receives the progress of the publish thread and reports it to the monitor.
	 */
	private static final class Listener implements IPublishServiceListener {

		private final IProgressMonitor fMonitor;
		/**
		 * Released by done or by either error callback. Further count-downs on a released latch do
		 * nothing, so an error followed by done is harmless.
		 */
		private final CountDownLatch fDone = new CountDownLatch(1);
		/**
		 * Written on the publisher thread and read by the waiting worker; null means no error was
		 * reported.
		 */
		private volatile PublishException fError;

		Listener(final IProgressMonitor monitor) {
			fMonitor = monitor;
		}

		@Override
		public void afterTask(final IPublishTask task) {
			// Adds one unit per finished task, against the task count passed to beginTask in
			// jobListPrepared.
			fMonitor.worked(1);
		}

		@Override
		public void beforeTask(final IPublishTask task) {
			fMonitor.subTask(task.getActionLabel() + " " + task.getLabel()); //$NON-NLS-1$
		}

		@Override
		public void connected() {
			fMonitor.subTask(Messages.PublishAction_connected);
		}

		@Override
		public void done() {
			fDone.countDown();
		}

		@Override
		public void jobListPrepared(final IPublishTaskList taskList) {
			fMonitor.beginTask(Messages.PublishAction_publishing, taskList.getTaskCount());
		}

		@Override
		public void onConnectError(final PublishException error) {
			fError = error;
			fDone.countDown();
		}

		@Override
		public void onPublishError(final PublishException error) {
			fError = error;
			fDone.countDown();
		}

		@Override
		public void prepareJobList() {
			fMonitor.subTask(Messages.PublishAction_prepare);
		}
	}

	public PublishAction() {
		setId(ID);
		setText(Messages.PublishAction_text);
		setToolTipText(Messages.PublishAction_tooltip);
		setToolBarGroupId(IActionService.NAV_GROUP2);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_PUBLISH_ICON));
	}

	@Override
	public void run() {
		final IProject project = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		if (project == null) {
			return;
		}
		// without a server there is nowhere to publish to
		final String host = project.getSettings().getFtpHost();
		if (host == null || host.trim().length() == 0) {
			// Runs the FTP settings action instead of publishing, so the user has to start
			// publishing again afterwards.
			new EditFtpSettingsAction().run();
			return;
		}
		// Cancelling the generator dialog stops here, before the publish service is called.
		if (GeneratorDialog.generateForExternalProjectViewer() == Window.CANCEL) {
			return;
		}
		publish();
	}

	private void publish() {
		final IPublishService service = InjectorProvider.getInstance(IPublishService.class);
		// A one-element array lets the anonymous runnable hand the error back to this method,
		// because it can only capture effectively final locals.
		final PublishException[] error = new PublishException[1];
		try {
			new ProgressMonitorDialog(Display.getCurrent().getActiveShell()).run(true, true, new IRunnableWithProgress() {

				@Override
				public void run(final IProgressMonitor monitor) throws InterruptedException {
					monitor.beginTask(Messages.PublishAction_publishing, IProgressMonitor.UNKNOWN);
					final Listener listener = new Listener(monitor);
					service.publish(listener, new PublishConfiguration(false, false));
					// the publisher runs on its own thread; wait for its end or for a cancel
					while (!listener.fDone.await(200, TimeUnit.MILLISECONDS)) {
						// Checked every 200 ms. On cancel the publisher is told to stop, and the
						// thrown InterruptedException ends the dialog; it reaches the catch below,
						// which returns without any message.
						if (monitor.isCanceled()) {
							service.cancel();
							throw new InterruptedException();
						}
					}
					error[0] = listener.fError;
					monitor.done();
				}
			});
		} catch (final InvocationTargetException e) {
			// Unwraps an exception thrown inside the runnable and rethrows its cause unchecked.
			throw new RuntimeException(e.getCause());
		} catch (final InterruptedException e) {
			return;
		}
		// The error's message is appended to the failure text.
		if (error[0] != null) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.PublishAction_text,
					Messages.PublishAction_failed + error[0].getMessage());
			return;
		}
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.PublishAction_text,
				Messages.PublishAction_done);
	}
}
