package com.solbera.swt.composer;

/**
 * The transaction involved insertion of some text.
 *
 */
public interface IInsertTextTransaction extends ITransaction {
}
