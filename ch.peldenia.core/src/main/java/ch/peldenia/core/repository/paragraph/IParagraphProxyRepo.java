/*
 * Repository contract for paragraph proxies that adds a query returning every proxy still in the
 * alive state.
 */
package ch.peldenia.core.repository.paragraph;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.repository.IRepository;

import java.util.Collection;

public interface IParagraphProxyRepo extends IRepository<IParagraphProxy> {
    Collection<IParagraphProxy> selectAllAliveParagraphs();
}
