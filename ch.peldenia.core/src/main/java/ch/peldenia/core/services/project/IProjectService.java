/*
 * Exposes the current model project, listener registration and preview opening. A preview handle
 * can be closed and offers a Single for its closing.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.util.model.dispose.IDisposable;

import rx.Single;

public interface IProjectService extends IDisposable {

    public IDisposable add(IProjectServiceListener projectServiceListener);

    public IProject getCurrentProject();

    public IPreviewHandle openPreview();

    interface IPreviewHandle {
        public void close();

        public Single<Boolean> whenClosed();
    }
}
