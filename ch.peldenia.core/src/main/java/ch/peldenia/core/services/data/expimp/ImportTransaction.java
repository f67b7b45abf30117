/*
 * Imports an exported page tree from a directory's store into live data under a given page.
 * doImport passes a TransactionBuilderProxy to the data service. Its build hands the real
 * transaction to setTransaction and returns this object, so the update runs through this wrapper
 * and every save registers references. Inside the update, the exported root page is copied under
 * the target, references are corrected to live ids, and the copy is added to the target. The store
 * is closed in every case.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.expimp.data.ExportInformation;
import ch.peldenia.core.services.data.transaction.IEntityProvider;
import ch.peldenia.core.services.data.transaction.IEntityStore;
import ch.peldenia.core.services.data.transaction.IInsertionExecutor;
import ch.peldenia.core.services.data.transaction.INotificationHandler;
import ch.peldenia.core.services.data.transaction.ITransactionBuilder;
import ch.peldenia.core.services.data.transaction.NotificationHandlerFactory;
import ch.peldenia.core.services.data.transaction.TransactionBuilder;
import ch.peldenia.core.services.data.transaction.db.DataServiceEntityProvider;
import ch.peldenia.core.services.data.transaction.db.DataServiceInsertionExecutor;

import java.io.File;

public final class ImportTransaction extends AbstractExportImportTransaction {

    /**
     * Forwards each configuration call to a real builder and returns itself for chaining.
     */
    private class TransactionBuilderProxy implements ITransactionBuilder {
        private final ITransactionBuilder fBuilder = TransactionBuilder.create();

        /**
         * Returns the outer import object instead of the built transaction, after installing the
         * built one through setTransaction.
         */
        public IUpdateTransaction build() {
            setTransaction(fBuilder.build());
            return ImportTransaction.this;
        }

        public INotificationHandler getNotificationHandler() {
            return fBuilder.getNotificationHandler();
        }

        public ITransactionBuilder withInsertionExecutor(
                final IInsertionExecutor executor) {
            fBuilder.withInsertionExecutor(executor);
            return this;
        }

        public ITransactionBuilder withNotificationHandler(
                final INotificationHandler handler) {
            fBuilder.withNotificationHandler(handler);
            return this;
        }

        public ITransactionBuilder withProvider(final IEntityProvider provider) {
            fBuilder.withProvider(provider);
            return this;
        }

        public ITransactionBuilder withStore(final IEntityStore store) {
            fBuilder.withStore(store);
            return this;
        }
    }

    /**
     * Null until build runs, so getTransaction returns null before doImport reaches the update.
     */
    private IUpdateTransaction fTransaction;
    private final ImportResourceHandler fImportResourceHandler;
    private final ExportImportTransactionImpl fExportImportTransaction;
    private final ImportTagHandler fImportTagHandler;

    /**
     * Unlike export, no transaction is built here; the data service supplies one during doImport.
     */
    public ImportTransaction(final File path) {
        super(path);
        fImportResourceHandler = new ImportResourceHandler(path, fMemoriaStore);
        fImportTagHandler=new ImportTagHandler(fMemoriaStore);
        fExportImportTransaction = new ExportImportTransactionImpl(fImportResourceHandler,fImportTagHandler);
    }

    /**
     * The provider is the store, so the copy reads entities from the export file. Within the
     * update, correction must follow the copy, which registers the objects, and precede adding the
     * copy to the target page.
     */
    public void doImport(final INavigationPage element) {
        try {
            final ITransactionBuilder transactionBuilder = new TransactionBuilderProxy()
            .withNotificationHandler(NotificationHandlerFactory
                    .createHandlerThatFiltersAddParagraphEvents())
                    .withInsertionExecutor(new DataServiceInsertionExecutor())
                    .withProvider(fMemoriaStore);
            final ExportInformation information = fMemoriaStore
            .getObject(ExportInformation.class);
            getDataService().execute(new IUpdate() {
                public void run(final IUpdateTransaction transaction) {
                    final IAbstractNavigationElement newElement=information.getExportedRootPage().copy(
                            transaction, element);
                    fExportImportTransaction
                    .correctObjects(DataServiceEntityProvider.createWithDefaultRegistry());
                    element.addNewElement(transaction, newElement);
                }
            }, transactionBuilder);
        }
        finally {
            fMemoriaStore.close();
        }
    }

    /**
     * The resource handler receives this wrapper, while the tag handler receives the built
     * transaction directly, so tags it creates bypass this wrapper's save.
     */
    public void setTransaction(final IUpdateTransaction transaction) {
        this.fTransaction = transaction;
        this.fImportResourceHandler.setTransaction(this);
        this.fImportTagHandler.setTransaction(transaction);
    }

    @Override
    protected ExportImportTransactionImpl getExportImportTransaction() {
        return fExportImportTransaction;
    }

    @Override
    protected IUpdateTransaction getTransaction() {
        return fTransaction;
    }

    /**
     * Looked up on every call rather than kept in a field.
     */
    private IDataService getDataService() {
        return InjectorProvider.getInstance(IDataService.class);
    }
}
