package com.solbera.swt.composer;

/**
 * Listens to HyperComposer's document state changes. If the content in the
 * HyperComposer is replaced by the source passed into the composer, then the
 * listeners will get documentCreated() method called. If the content in the
 * HyperComposer is modified by the user either using his keyboard or mouse,
 * then documentModified() will be called.
 *
 */
public interface IDocumentStateListener {
    /**
     * This is called when the HyperComposer's underlying document is created.
     * This is not called after just calling a set method. The document has to
     * complete loading before this gets called.
     */
    public void documentCreated();

    /**
     * This is called when the HyperComposer's underlying document is modified.
     */
    public void documentModified();
}
