/*
 * Serves IWord lookups by delegating each one to the injected data service, using the Word entity
 * class. getAllSavedWords reuses getAllAlive, so the array and the list hold the same alive words.
 */
package ch.peldenia.core.repository.spell;

import ch.peldenia.core.model.spell.IWord;
import ch.peldenia.core.model.spell.internal.Word;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

public final class WordRepo extends AbstractRepo<IWord> implements IWordRepo {

    /**
     * Injected data service; the only state this repository keeps.
     */
    private final IDataService fDataService;

    @Inject
    public WordRepo(IDataService dataService) {
        fDataService = dataService;
    }

    // IRepository
    @Override
    public void dispose() {
        // Intentionally empty
    }

    @Override
    public IWord get(int id) {
        return fDataService.get(Word.class, id);
    }

    @Override
    public List<IWord> getAllAlive() {
        return fDataService
                .select(new SelectAllAlive(Word.class));
    }

    @Override
    public IWord[] getAllSavedWords() {
        List<IWord> results = getAllAlive();
        // Passing an array of exactly the list's size lets toArray fill it in place; an empty list
        // gives a zero-length array.
        return results.toArray(new IWord[results.size()]);
    }

    @Override
    public String getTypeId() {
        return "wortEntity";
    }

}
