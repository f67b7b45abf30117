/*
 * Callback told, by page title, when editor creation begins and when it ends.
 */
package ch.peldenia.core.services.eclipse;

public interface IPageEditorCreationListener {

    void beginCreation(String pageTitle);

    void created(String pageTitle);

}
