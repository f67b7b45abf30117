package ch.peldenia.core.repository.tag;

import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

/**
 * Repository for tag references, adding a query for alive ones only.
 */
public interface ITagReferenceRepo extends IRepository<ITagReference> {

    /**
     * @return list of all alive tag references
     */
    List<ITagReference> getAllAliveTagReferences();

}
