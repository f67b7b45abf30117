/*
 * Contract for a project dialog that reports its workspace and selected project, takes an input
 * directory, shows errors or warnings, opens a project and presses OK.
 */
package ch.peldenia.core.ui.dialog.project;

import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.ui.dialog.project.nuew.NewProjectDialog;

public interface IProjectDialog {

    String getCurrentWorkspace();

    NewProjectDialog getNewProjectDialog();

    IFileProject getSelectedProject();

    void openProjet(IFileProject myProjet);

    void selectOkButton();

    void setError(String message);

    void setInput(String admDirectory);

    void setWarning(String message);

}
