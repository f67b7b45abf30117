package com.solbera.swt.composer;

/**
 * Listens to HyperComposer's selection changes. The selection event contains
 * the new selected element in the HyperComposer.
 *
 */
public interface ISelectionListener {
    /**
     * Called when the selection in the HyperComposer changes.
     *
     * @param selection
     *            the newly selected element
     */
    public void selectionChanged(ISelection selection);
}
