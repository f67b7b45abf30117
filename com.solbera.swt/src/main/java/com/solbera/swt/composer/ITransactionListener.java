package com.solbera.swt.composer;

/**
 * A listener apt at monitoring instances of ITransaction fired by
 * HyperComposer instances.
 *
 */
public interface ITransactionListener {
    /**
     * Notifies listener of document modification beginning.
     *
     * @param aSource
     *            The reference to a transaction source.
     * @param aTransaction
     *            Instance of ITransaction.
     */
    public void aboutToPerformTransaction(ITransactionManager aSource, ITransaction aTransaction);

    /**
     * Notifies listener of document modification ending.
     *
     * @param aSource
     *            The reference to a transaction source.
     * @param aTransaction
     *            Instance of ITransaction.
     */
    public void transactionPerformed(ITransactionManager aSource, ITransaction aTransaction);

    /**
     * Notifies listener that modifications made by the transaction are about to
     * be reverted.
     *
     * @param aSource
     *            The reference to a transaction source.
     * @param aTransaction
     *            Instance of ITransaction.
     */
    public void aboutToRevokeTransaction(ITransactionManager aSource, ITransaction aTransaction);

    /**
     * Notifies listener that modifications made by the transaction have been
     * reverted.
     *
     * @param aSource
     *            The reference to a transaction source.
     * @param aTransaction
     *            Instance of ITransaction.
     */
    public void transactionRevoked(ITransactionManager aSource, ITransaction aTransaction);
}
