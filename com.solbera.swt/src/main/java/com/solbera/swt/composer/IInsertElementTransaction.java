package com.solbera.swt.composer;

/**
 * The transaction involved insertion of the new element into a document.
 *
 */
public interface IInsertElementTransaction extends ITransaction {
}
