package ch.peldenia.core.services.project;

import ch.peldenia.core.model.project.IProject;

/**
 * Notifies about opening and closing of projects.
 */
public interface IProjectServiceListener {

  /**
   * Called after a project has been opened.
   *
   * @param project - the opened project
   */
  public void postProjectOpened(IProject project);

  /**
   * Called before the current project is closed.
   */
  public void preProjectClosed();
}
