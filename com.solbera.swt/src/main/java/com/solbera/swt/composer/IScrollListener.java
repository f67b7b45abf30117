package com.solbera.swt.composer;

/**
 * Listens to the scrollbars in the HyperComposer.
 *
 */
public interface IScrollListener {
    /**
     * Called when the scrollbar values changes.
     *
     * @param event
     *            the event
     */
    public void scrollbarChanged(ScrollEvent event);
}
