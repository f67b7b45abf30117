/*
 * Implemented by editors that the save service can save directly.
 */
package ch.peldenia.core.services.save;

public interface ISaveable {

    void save();

}
