package com.solbera.swt.composer;

/**
 * A listener that is notified when any of the nodes in the DOM tree underneath
 * a HyperComposer widget are changed. This extends the DOM 2 mutation events
 * and provides an easy way to monitor when nodes are changed or attributes on
 * any node are changed.
 *
 */
public interface IMutationListener {
    /**
     * Called when a new node has been inserted as the child of an already
     * existing node.
     *
     * @param event
     *            A mutation event
     */
    public void nodeInserted(MutationEvent event);

    /**
     * Called when a node has been removed as a child of a parent node.
     *
     * @param event
     *            A mutation event
     */
    public void nodeRemoved(MutationEvent event);

    /**
     * Called when any attribute of a node is modified.
     *
     * @param event
     *            a mutation event
     */
    public void attrModified(MutationEvent event);

    /**
     * Called when the subtree under any node is modified. Just the text
     * contents of an element node being changed will not trigger this event.
     *
     * @param event
     *            A mutation event
     */
    public void subtreeModified(MutationEvent event);

    /**
     * Called when the text content of a character data node is modified. This
     * does not distinguish between the alteration of character content due to
     * an insertion or deletion of characters.
     *
     * @param event
     *            A mutation event
     */
    public void characterDataModified(MutationEvent event);
}
