package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.application.PeldeniaSettings;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.ui.actions.ShowProjectDialogAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.project.NewProjectCommand;

import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * Opens the new-project dialog in the workspace of the current project and opens the project it
 * creates.
 */
public class NewProjectAction extends Action {

	public NewProjectAction() {
		setText(Messages.NewProjectAction_text);
	}

	@Override
	public void run() {
		final IFileProject project = NewProjectCommand.execute(getWorkspacePath());
		// the dialog was cancelled
		if (project == null) {
			return;
		}
		ShowProjectDialogAction.openProjectWithProgressDialog(project);
	}

	/**
	 * The folder of the open project, else the first workspace of the project dialog, else the
	 * home folder of the user.
	 */
	private String getWorkspacePath() {
		final IFileProject current = InjectorProvider.getInstance(IFileProjectService.class).getCurrentProject();
		if (current != null && current.getProjectPathAsFile().getParentFile() != null) {
			return current.getProjectPathAsFile().getParentFile().getAbsolutePath();
		}
		final List<String> paths = new PeldeniaSettings().getWorkspacePaths();
		if (paths != null && !paths.isEmpty()) {
			return paths.get(0);
		}
		return System.getProperty("user.home"); //$NON-NLS-1$
	}
}
