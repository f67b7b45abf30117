package ch.peldenia.core.model;

import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * T is the model's own type, so getCopy and isIdentical work on the concrete model; D is the data
 * passed to apply.
 */
public interface IGubModel<T extends IGubModel<T, D>, D> {

    /**
     * @return a new model instance
     */
    T getCopy();

    /**
     * Apply the data to the model.
     *
     * @param transaction
     *            a update transaction
     * @param data
     *            the new data
     */
    void apply(IUpdateTransaction transaction, D data);

    /**
     * Check if the signature of the current IGlobalNavigationElement is
     * identical to the passed one.
     *
     * @note This check just for entity nodes. If a node is simple, this method
     *       return always true;
     * @param checkSign
     *            the signature to check
     * @return true if both are identical else false
     */
    boolean isIdentical(T checkSign);

}
