/*
 * Looks up download links through the injected data service and lists them, either all alive links
 * or only the alive links that point to one resource id. The nested SelectReferences specification
 * builds that second query with its values inline.
 */
package ch.peldenia.core.repository.link.download;

import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.link.internal.DownloadLink;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

import org.hibernate.Query;

public class DownloadLinkRepo extends AbstractRepo<IDownloadLink> implements
		IDownloadLinkRepo {

	/**
	 * Package-private and not final, unlike the data service fields of the other link
	 * repositories.
	 */
	IDataService fDataService;

	@Inject
	public DownloadLinkRepo(final IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
		// Do nothing
	}

	@Override
	public IDownloadLink get(final int id) {
		return fDataService.get(DownloadLink.class, id);
	}

	@Override
	public List<IDownloadLink> getAliveReferences(int resourceId) {
		return fDataService
				.select(new SelectReferences(resourceId));
	}

	@Override
	public List<IDownloadLink> getAllDownloadLinks() {
		return fDataService
				.select(new SelectAllAlive(DownloadLink.class));
	}

	@Override
	public String getTypeId() {
		return "DownloadLink";
	}

	/**
	 * Selects alive download links for one resource id, writing both numbers into the HQL.
	 */
	static class SelectReferences implements ISelectSpecification {

		private final int fResourceId;

		public SelectReferences(int resourceId) {
			fResourceId = resourceId;
		}

		@Override
		public String getAsHQL() {
			// For resource id 12 the text is "from DownloadLink where state=" followed by
			// IDataService.STATE_ALIVE and " and resourceId=12".
			return String
					.format("from DownloadLink where state=%d and resourceId=%d",
							Integer.valueOf(IDataService.STATE_ALIVE), Integer.valueOf(fResourceId));
		}

		@Override
		public void postQuerybuild(Query query) {
			// No parameters needed
		}
	}
}
