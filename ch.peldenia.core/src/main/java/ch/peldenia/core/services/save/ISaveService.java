/*
 * Contract for saving every open editor or only the active one.
 */
package ch.peldenia.core.services.save;

import ch.peldenia.util.model.dispose.IDisposable;

public interface ISaveService extends IDisposable {

    void saveAllParagraphs();

    void saveCurrentEditor();
}
