package com.solbera.swt.composer;

/**
 * The transaction involved deletion of some text.
 *
 */
public interface IDeleteTextTransaction extends ITransaction {
}
