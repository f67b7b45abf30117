package com.solbera.swt.composer;

/**
 * A transaction that involved creation of an element.
 *
 */
public interface ICreateElementTransaction extends ITransaction {
}
