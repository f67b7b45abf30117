/*
 * Requires nothing of an implementing object except an integer id.
 */
package ch.peldenia.core.model;

public interface ITransferable {

    int getId();

}
