package com.solbera.swt.composer;

/**
 * The transaction involved joining an element to another element and
 * potentially inserting a sub-tree into the node that was referenced at the
 * start of the join.
 *
 */
public interface IJoinElementTransaction extends ITransaction {
}
