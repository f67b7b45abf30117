package com.solbera.swt.composer;

/**
 * The transaction involved splitting a node into two nodes of the same type.
 *
 */
public interface ISplitElementTransaction extends ITransaction {
}
