package ch.peldenia.core.ui.actions;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.project.ProjectDialog;
import ch.peldenia.util.assertion.Assert;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the project dialog, in which a project is chosen, created, renamed or deleted, and opens
 * the chosen project.
 */
public class ShowProjectDialogAction extends Action {

	/**
	 * Opens the project while a progress dialog is shown.
	 * 
	 * @param project
	 *            the project to open
	 */
	public static void openProjectWithProgressDialog(final IFileProject project) {
		Assert.assertParamNotNull(project);
		final ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			// not forked: opening the project builds the views, which must happen on the UI thread
			dialog.run(false, false, new IRunnableWithProgress() {

				@Override
				public void run(final IProgressMonitor monitor) {
					monitor.beginTask(Messages.ShowProjectDialogAction_opening + project.getName(),
							IProgressMonitor.UNKNOWN);
					try {
						final IFileProjectService service = InjectorProvider.getInstance(IFileProjectService.class);
						// the open project is saved, backed up and unlocked before the other opens
						service.closeProject();
						service.openProject(project);
					} finally {
						monitor.done();
					}
				}
			});
		} catch (final InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Shows the project dialog and opens the project chosen in it.
	 * 
	 * @return true if a project was chosen, false if the dialog was cancelled
	 */
	public static boolean showOpenProjectDialog() {
		final ProjectDialog dialog = new ProjectDialog();
		if (dialog.open() != Window.OK) {
			return false;
		}
		final IFileProject project = dialog.getSelectedProject();
		if (project == null) {
			return false;
		}
		openProjectWithProgressDialog(project);
		return true;
	}

	public ShowProjectDialogAction() {
		setText(Messages.ShowProjectDialogAction_text);
	}

	@Override
	public void run() {
		showOpenProjectDialog();
	}
}
