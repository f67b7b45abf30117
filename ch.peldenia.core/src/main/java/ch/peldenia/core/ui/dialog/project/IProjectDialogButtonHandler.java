/*
 * Contract for switching the OK, New and Rename buttons on and off.
 */
package ch.peldenia.core.ui.dialog.project;

public interface IProjectDialogButtonHandler {

    void disableOkButton();

    void disbaleNewButton();

    void disbaleRenameButton();

    void enableNewButton();

    void enableOkButton();

    void enableRenameButton();

}
