/*
 * Repository contract for download links, adding a list of all of them and a list of alive links
 * per resource id.
 */
package ch.peldenia.core.repository.link.download;

import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IDownloadLinkRepo extends IRepository<IDownloadLink> {

    List<IDownloadLink> getAllDownloadLinks();

    List<IDownloadLink> getAliveReferences(int resourceId);
}
