/*
 * Repository contract for web links that adds a query for all of them.
 */
package ch.peldenia.core.repository.link.web;

import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IWebLinkRepo extends IRepository<IWebLink> {

    List<IWebLink> getAllWebLinks();
}
