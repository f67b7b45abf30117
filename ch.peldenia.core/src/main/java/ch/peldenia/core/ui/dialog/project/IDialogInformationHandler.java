/*
 * Contract for posting error, warning and information messages, and for clearing errors and
 * warnings.
 */
package ch.peldenia.core.ui.dialog.project;

public interface IDialogInformationHandler {

    void removeAnyErrorOrWarning();

    void showErrorMessage(String message);

    void showInformationMessage(String massage);

    void showWarningMessage(String message);

}
