/*
 * Looks up tag references through the injected data service: by id against the TagReference class,
 * or all alive ones through a SelectAllAlive specification; dispose has nothing to release because
 * the injected service is the only state.
 */
package ch.peldenia.core.repository.tag;

import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

public class TagReferenceRepo extends AbstractRepo<ITagReference> implements ITagReferenceRepo {

    private final IDataService fDataService;

    @Inject
    public TagReferenceRepo(IDataService dataService) {
        fDataService = dataService;
    }

    // IRepository
    @Override
    public void dispose() {
        // Intentionally empty
    }

    @Override
    public ITagReference get(int id) {
        return fDataService.get(TagReference.class, id);
    }

    @Override
    public List<ITagReference> getAllAliveTagReferences() {
        // The specification is built from the class's simple name string, whereas TagRepo and
        // WordRepo pass the class object itself.
        return fDataService
                .select(new SelectAllAlive(TagReference.class.getSimpleName()));
    }

    @Override
    public String getTypeId() {
        return "ch.peldenia.core.TagReference";
    }

}
