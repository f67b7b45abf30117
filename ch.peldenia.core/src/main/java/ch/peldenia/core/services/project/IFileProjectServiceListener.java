package ch.peldenia.core.services.project;

/**
 * On open, internalProjectOpened runs for every listener before postProjectOpened runs for any.
 */
public interface IFileProjectServiceListener {

    /**
     * This method is called when an project is opened but before the project is
     * announced because at this moment the database must be loaded.
     * 
     * @param project
     */
    void internalProjectOpened(IFileProject project);

    /**
     * This method is called when an project is opened.
     */
    void postProjectOpened();

    /**
     * This methods is called when the projects is about to be closed.
     */
    void preProjectClosed();
}
