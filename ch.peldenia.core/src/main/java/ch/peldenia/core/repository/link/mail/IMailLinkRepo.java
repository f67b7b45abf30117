/*
 * Repository contract for mail links that adds a query for all of them.
 */
package ch.peldenia.core.repository.link.mail;

import ch.peldenia.core.model.link.IMailLink;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IMailLinkRepo extends IRepository<IMailLink> {

    List<IMailLink> getAllMailLinks();

}
