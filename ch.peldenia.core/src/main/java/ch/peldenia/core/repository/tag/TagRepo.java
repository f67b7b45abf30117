/*
 * Loads Tag entities through the injected data service, one by id or all alive ones through a
 * SelectAllAlive specification built from the Tag class.
 */
package ch.peldenia.core.repository.tag;

import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.internal.Tag;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

public class TagRepo extends AbstractRepo<ITag> implements ITagRepo {

    private final IDataService fDataService;

    @Inject
    public TagRepo(IDataService dataService) {
        fDataService = dataService;
    }

    // IRepository
    @Override
    public void dispose() {
        // Intentionally empty
    }

    @Override
    public ITag get(int id) {
        return fDataService.get(Tag.class, id);
    }

    @Override
    public List<ITag> getAllAlive() {
        // Adds no filtering of its own: which tags count as alive is decided by SelectAllAlive,
        // and the data service's list is returned as is.
        return fDataService
                .select(new SelectAllAlive(Tag.class));
    }

    @Override
    public String getTypeId() {
        return "ch.peldenia.core.Tag";
    }

}
