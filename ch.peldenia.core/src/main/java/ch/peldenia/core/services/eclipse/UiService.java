/*
 * Keeps two listener lists and forwards UI events to them: the start and end of page editor
 * creation go to creation listeners, and part activation goes to part listeners. Events are
 * delivered synchronously in the order the lists iterate, and dispose empties both lists.
 */
package ch.peldenia.core.services.eclipse;

import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.core.ui.views.IPeldeniaPartListener;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

public class UiService extends AbstractService implements IUiService {

    /**
     * Each of these listeners receives both beginCreation and created, so it sees a page title
     * twice for one editor when callers report both stages.
     */
    private final ListenerList<IPageEditorCreationListener> fListeners = new ListenerList<IPageEditorCreationListener>();
    private final ListenerList<IPeldeniaPartListener> fPartListeners = new ListenerList<IPeldeniaPartListener>();

    @Override
    public IDisposable addEditorCreationListener(IPageEditorCreationListener listener) {
        return fListeners.add(listener);
    }

    @Override
    public IDisposable addPeldeniaPartListener(IPeldeniaPartListener listener) {
        return fPartListeners.add(listener);
    }

    @Override
    public void beginEditorCreated(String pageTitle) {
        for (IPageEditorCreationListener listener : fListeners) {
            listener.beginCreation(pageTitle);
        }
    }

    @Override
    public void created(String pageTitle) {
        for (IPageEditorCreationListener listener : fListeners) {
            listener.created(pageTitle);
        }
    }

    @Override
    public void dispose() {
        // Both the editor-creation listeners and the part listeners are reset.
        fListeners.reset();
        fPartListeners.reset();
    }

    @Override
    public void partActivated(IPeldeniaPart part) {
        // Each part listener is told in turn which part became active.
        for (IPeldeniaPartListener listener : fPartListeners) {
            listener.activated(part);
        }
    }

}
