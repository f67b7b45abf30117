package ch.peldenia.core.ui.dialog.project;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.FileProject;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.ui.dialog.project.nuew.NewProjectDialog;
import ch.peldenia.core.ui.dialog.project.nuew.ProjectTemplate;
import ch.peldenia.util.io.FileIO;

import java.io.File;

import org.eclipse.swt.widgets.Display;

public final class NewProjectCommand {

    /**
     *
     * Opens the new project dialog and creates the project at the chosen location.
     *
     * If a template was selected, it is deployed to the project location; otherwise
     *
     * the project is created by the {@link IFileProjectService}.
     *
     * @param workspacePath
     *
     *        the absolute path to the workspace
     *
     * @return
     *
     *        the created {@link IFileProject}, or <code>null</code> if no project file was chosen
     *
     */

    public static IFileProject execute(String workspacePath) {

        // The path is normalized before use so that the dialog starts from the resolved workspace
        // directory.
        File workspaceDir = new File(FileIO.normalizePath(workspacePath));

        // Display.getCurrent() is only non-null on the UI thread, so this must run on it.
        NewProjectDialog newProjectDialog = new NewProjectDialog(Display.getCurrent().getActiveShell(),
                workspaceDir);

        newProjectDialog.open();

        File projectPath = newProjectDialog.getProjectFile();

        // No project file was chosen, for example because the dialog was cancelled. Callers must
        // handle the null result.
        if (projectPath == null) {

            return null;

        }

        ProjectTemplate template = newProjectDialog.getSelectedTemplate();

        IFileProject project;

        // With a template, the files come from deploy() and the project is wrapped directly. Only
        // the branch without a template goes through the IFileProjectService.
        if (template != null) {

            template.deploy(projectPath);

            project = new FileProject(projectPath.getAbsolutePath());

        } else {

            IFileProjectService fileProjectService = InjectorProvider.getInstance(IFileProjectService.class);

            project = fileProjectService.createProject(projectPath.getAbsolutePath());

        }

        return project;

    }

    private NewProjectCommand() {

        // hide constructor for utility class

    }

}
