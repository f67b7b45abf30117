/*
 * Repository contract for link proxies. It adds a save that needs no caller transaction and
 * queries for all links, only alive links, and links by parent.
 */
package ch.peldenia.core.repository.link;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface ILinkRepo extends IRepository<ILinkProxy> {

    void save(ILinkProxy link);

    List<ILinkProxy> selectAllAliveLinks();

    List<ILinkProxy> selectAllLinks();

    List<ILinkProxy> getLinksForParent(String typeId, int id);

    /**
     * Convenience form of the query above that takes the parent's type id and id from the entity
     * itself.
     */
    List<ILinkProxy> getLinksForParent(IPureEntity parent);

    List<ILinkProxy> getByParentTypeId(String parentTypeId);
}
