package ch.peldenia.core.repository.tag;

import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

/**
 * Repository for tags, adding a query limited to alive tags.
 */
public interface ITagRepo extends IRepository<ITag> {

    /**
     * @return list of all alive tags
     */
    List<ITag> getAllAlive();

}
