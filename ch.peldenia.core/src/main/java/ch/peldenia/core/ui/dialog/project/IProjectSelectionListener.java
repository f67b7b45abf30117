/*
 * Callback given the project that has just become selected.
 */
package ch.peldenia.core.ui.dialog.project;

import ch.peldenia.core.services.project.IFileProject;

public interface IProjectSelectionListener {

    void projectSelectionChanged(IFileProject project);

}
