/*
 * Declares lookups for IWord entities: the alive ones as a list or as an array.
 */
package ch.peldenia.core.repository.spell;

import ch.peldenia.core.model.spell.IWord;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IWordRepo extends IRepository<IWord> {

    /**
     * @return list of all alive word
     */
    List<IWord> getAllAlive();

    IWord[] getAllSavedWords();

}
