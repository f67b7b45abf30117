/*
 * No-op insertion executor: the runnable passed to executeOnInsertionToDomainModel is dropped and
 * never run. The private constructor leaves sInstance as the only instance.
 */
package ch.peldenia.core.services.data.transaction.transient_;

import ch.peldenia.core.services.data.transaction.IInsertionExecutor;

public class NullInsertionExecutor implements IInsertionExecutor {
    public final static IInsertionExecutor sInstance = new NullInsertionExecutor();
    
    
    private NullInsertionExecutor() {
        // Hide Constructor
    }
    
    
    
    /**
     * The runnable is neither run nor stored, so any work it holds does not happen through this
     * executor.
     */
    @Override
    public void executeOnInsertionToDomainModel(Runnable runnable) {
        // do nothing
    }
    
}
