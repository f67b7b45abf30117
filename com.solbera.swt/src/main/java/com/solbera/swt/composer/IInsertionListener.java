package com.solbera.swt.composer;

/**
 * A listener that is notified when a content is inserted into a
 * HyperComposer widget.
 *
 */
public interface IInsertionListener {
    /**
     * A HyperComposer widget is notified when a content is inserted into the
     * it.
     *
     * @param event
     *            a TypedEvent
     */
    public void notifyOfInsertion(InsertionEvent event);
}
