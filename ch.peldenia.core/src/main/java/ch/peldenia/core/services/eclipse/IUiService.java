/*
 * Declares a hub for UI events where listeners register for editor creation and part activation,
 * and each registration returns an IDisposable. The beginEditorCreated, created and partActivated
 * calls relay those events.
 */
package ch.peldenia.core.services.eclipse;

import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.core.ui.views.IPeldeniaPartListener;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IUiService extends IDisposable {

    IDisposable addEditorCreationListener(IPageEditorCreationListener listener);

    IDisposable addPeldeniaPartListener(IPeldeniaPartListener listener);

    void beginEditorCreated(String pageTitle);

    void created(String pageTitle);

    void partActivated(IPeldeniaPart part);
}
