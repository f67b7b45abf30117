/*
 * Exposes the parts of a project dialog as models: button models for browse, delete, new, OK and
 * rename, a viewer of projects, a combo of workspace strings and a message handler.
 */
package ch.peldenia.core.ui.dialog.project;

import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.ui.dialog.project.button.IButtonModel;
import ch.peldenia.core.ui.dialog.project.tableviewer.IComboViewer;
import ch.peldenia.core.ui.dialog.project.tableviewer.IViewerModel;

public interface IProjectDialogModelContext {

    IButtonModel getBrowseModel();

    IButtonModel getDeleteModel();

    IDialogInformationHandler getInformationHandler();

    IButtonModel getNewModel();

    IButtonModel getOkModel();

    IViewerModel<IFileProject> getProjects();

    IButtonModel getRenameModel();

    IComboViewer<String> getWorkspaceModel();

}
