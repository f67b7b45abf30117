package com.solbera.swt.composer;

import org.w3c.dom.Node;

/**
 * The transaction involved deletion of an element.
 *
 */
public interface IDeleteElementTransaction extends ITransaction {
    /**
     * Returns the element to be deleted.
     *
     * @return an instance of org.w3c.dom.Node
     */
    public Node getNode();
}
