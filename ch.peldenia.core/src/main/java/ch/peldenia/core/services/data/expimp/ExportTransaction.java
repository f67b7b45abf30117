/*
 * Exports a navigation page into the Memoria store of a directory. The constructor wires a
 * resource handler and a tag handler to the shared store and builds a transaction that writes into
 * that store, with no-op insertion and notification. doExport copies the page through this object,
 * so every save registers references for later correction. It then stores an ExportInformation
 * that points at the root copy and calls end, which corrects the references, ends the update and
 * closes the store.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.expimp.data.ExportInformation;
import ch.peldenia.core.services.data.transaction.TransactionBuilder;
import ch.peldenia.core.services.data.transaction.db.DataServiceEntityProvider;
import ch.peldenia.core.services.data.transaction.transient_.NullInsertionExecutor;
import ch.peldenia.core.services.data.transaction.transient_.NullNoficiationHandler;

import java.io.File;

public final class ExportTransaction extends AbstractExportImportTransaction {

    private final IUpdateTransaction fTransaction;
    private final ResourceExportHandler fResourceHandler;
    private final ExportImportTransactionImpl fExportImportTransaction;
    private final ExportTagHandler fExportTagHandler;

    /**
     * Order matters: both handlers need the store from the super constructor, and the collector
     * needs both handlers.
     */
    public ExportTransaction(final File exportDir) {
        super(exportDir);
        fResourceHandler = new ResourceExportHandler(exportDir, fMemoriaStore);
        fExportTagHandler=new ExportTagHandler(fMemoriaStore);
        fExportImportTransaction = new ExportImportTransactionImpl(fResourceHandler,fExportTagHandler);
        fTransaction = TransactionBuilder
        .create()
        .withInsertionExecutor(NullInsertionExecutor.sInstance)
        .withNotificationHandler(NullNoficiationHandler.sInstance)
        .withProvider(DataServiceEntityProvider.createWithDefaultRegistry())
        .withStore(this.fMemoriaStore)
        .build();
    }

    public void begin() {
        fMemoriaStore.beginUpdate();
    }

    /**
     * The copy receives this object as its transaction, so its saves go through the overridden
     * save. Without children, the element must be an INavigationPage; otherwise the
     * ClassCastException is handled like any other runtime failure.
     */
    public void doExport(final IAbstractNavigationElement element,
            final boolean copyChildren) {
        begin();
        try {
            final ExportInformation exportInformation = new ExportInformation();
            INavigationPage copy = null;
            if (copyChildren) {
                copy = (INavigationPage)element.copy(this,null);
            }
            else {
                copy = (INavigationPage)((INavigationPage)element).copyWithoutChildren(this, null);
            }
            exportInformation.setExportedRootPage(copy);
            this.fMemoriaStore.saveAdditionalObject(exportInformation);
        }
        catch (final RuntimeException e) {
            // A failed copy leaves nothing to correct; the store is only closed.
            fMemoriaStore.close();
            throw e;
        }
        end();
    }

    /**
     * Corrections run while the update is still open, before it is ended and the store closed.
     */
    public void end() {
        fExportImportTransaction.correctObjects(fMemoriaStore);
        fMemoriaStore.endUpdate();
        fMemoriaStore.close();
    }

    /**
     * Blocks on the resource handler's pending file copies; doExport does not call this, so a
     * caller that needs the files must call it.
     */
    public void waitForFinishingCopyFiles() {
        this.fResourceHandler.waitForFinishingCopyFiles();

    }

    @Override
    protected ExportImportTransactionImpl getExportImportTransaction() {
        return fExportImportTransaction;
    }

    @Override
    protected IUpdateTransaction getTransaction() {
        return fTransaction;
    }

}
