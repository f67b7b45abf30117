/*
 * Adapts a ChangeModel to the dialog operation interface, so the dialog's update transaction
 * writes the collected design text edits. execute hands the transaction to writeChanges, and isNop
 * reports true when hasChanges is false, which lets the caller skip an operation with nothing to
 * write.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * IDialogOperation that writes the changes of a {@link ChangeModel}.
 */
public final class DesignTextDialogOperation implements IDialogOperation
{
    /*
     * - controls ----------------------------------------------------------
     */
    
    private final ChangeModel fModel;

    /*
     * - constructor -------------------------------------------------------
     */
    
    /**
     * @param model The model to work with.
     */
    public DesignTextDialogOperation( final ChangeModel model )
    {
        fModel = model;
    }

    /*
     * - public ------------------------------------------------------------
     */
    
    @Override
    public void execute( final IUpdateTransaction transaction )
    {
        saveValues( transaction );
    }
    
    @Override
    public boolean isNop()
    {
        // Pending language removals count as changes here, so a dialog that only removed texts
        // still executes.
        return !fModel.hasChanges();
    }
    
    @Override
    public void redo( final IUpdateTransaction transaction )
    {

    }
    
    @Override
    public void undo( final IUpdateTransaction transaction )
    {

    }
    /*
     * - private -----------------------------------------------------------
     */
    
    private void saveValues( final IUpdateTransaction transaction )
    {
        // Removals and saves both go through the caller's transaction.
        fModel.writeChanges( transaction );
    }
}
