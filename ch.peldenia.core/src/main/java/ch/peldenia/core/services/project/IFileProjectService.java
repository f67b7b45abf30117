package ch.peldenia.core.services.project;

import ch.peldenia.util.model.dispose.IDisposable;

import java.util.List;

public interface IFileProjectService extends IDisposable {

    IDisposable add(IFileProjectServiceListener listener);

    /**
     * Notifies listeners of the close and then opens the given project.
     */
    void changeProject(IFileProject project);

    /**
     * Closes the current project.
     */
    void closeProject();

    /**
     * Creates a new project at the specified path.
     * 
     * @param path to store the project
     */
    IFileProject createProject(String path);

    void deleteProject(IFileProject project);

    /**
     * Returns an empty list when path cannot be listed.
     */
    List<IFileProject> getAllSavedProjects(String path);

    IFileProject getCurrentProject();

    void openProject(IFileProject project);

}
