/*
 * Saves open workbench editors that implement ISaveable: either all editors on the active page, or
 * only the active editor. The constructor subscribes to the generator so that each generation is
 * preceded by saving all editors. Dispose removes that subscription through the handle the
 * generator returned.
 */
package ch.peldenia.core.services.save;

import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.generator.IGeneratorServiceListener;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Inject;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SaveService extends AbstractService implements ISaveService {

    private final IDisposable fDisposables;

    @Inject
    public SaveService( IGeneratorService generator ) {

        // The returned handle is the only link to the listener, so dispose must be called to stop
        // saving before generation.
        fDisposables = generator
                .addGeneratorListener( new IGeneratorServiceListener.Adapter() {

                    @Override
                    public void preGenerateNotification() {
                        saveAllParagraphs();
                    }

                } );
    }

    @Override
    public void dispose() {
        fDisposables.dispose();
    }

    @Override
    public void saveAllParagraphs() {

        IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow();
        IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();

        for ( IEditorReference ref : activePage.getEditorReferences() ) {

            // Passing false avoids restoring editors that are not yet instantiated. Such
            // references give null, which saveEditor skips.
            IEditorPart editor = ref.getEditor( false );
            saveEditor( editor );
        }
    }

    @Override
    public void saveCurrentEditor() {

        IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow();
        IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();

        IEditorPart editor = activePage.getActiveEditor();
        saveEditor( editor );

    }

    private void saveEditor( IEditorPart editor ) {
        // The instanceof test also rejects null, so having no active editor, or a non-saveable
        // one, does nothing.
        if ( editor instanceof ISaveable ) {
            ISaveable savable = ( ISaveable ) editor;
            savable.save();
        }
    }
}
