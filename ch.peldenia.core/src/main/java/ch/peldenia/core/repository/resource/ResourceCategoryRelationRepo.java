/*
 * Reads resource-category relations through the data service, building each query as an HQL string
 * in a small select specification. The per-category and per-resource queries keep only relations
 * in IDataService.STATE_ALIVE. CategoryRepo and ResourceRepo call them when they cascade a
 * removal. getRelation returns the first relation matching a resource and category pair, or null
 * when none matches.
 */
package ch.peldenia.core.repository.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.model.resource.internal.ResourceCategoryRelation;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectSpecification;

import com.google.inject.Inject;

import java.util.List;

public class ResourceCategoryRelationRepo extends AbstractRepo<IResourceCategoryRelation> implements
		IResourceCategoryRelationRepo {
	/**
	 * For example, category id 3 gives "from ResourceCategoryRelation where state=" followed by
	 * the alive state and " and refCategory=3".
	 */
	private static class SelectRelationsForCategory extends SelectSpecification {
		private final int fCategoryId;

		public SelectRelationsForCategory(int categoryId) {
			fCategoryId = categoryId;
		}

		@Override public String getAsHQL() {
			return new StringBuilder()
					.append("from ResourceCategoryRelation where state=")
					.append(IDataService.STATE_ALIVE)
					.append(" and refCategory=")
					.append(fCategoryId)
					.toString();
		}
	};
	
	/**
	 * Same shape as the category query, but it matches on refResource instead of refCategory.
	 */
	private static class SelectRelationsForResource extends SelectSpecification {
		private final int fResourceId;

		public SelectRelationsForResource(int resourceId) {
			fResourceId = resourceId;
		}

		@Override public String getAsHQL() {
			return new StringBuilder()
					.append("from ResourceCategoryRelation where state=")
					.append(IDataService.STATE_ALIVE)
					.append(" and refResource=")
					.append(fResourceId)
					.toString();
		}
	};
	
	/**
	 * Both ids are formatted with %d into a single query, and the state value here is written as a
	 * literal instead of being read from IDataService.
	 */
	private static class SelectRelationsForResourceAndCategory extends SelectSpecification {		
		private final IProjectResource fProjectResource;
		private final ICategory fCategory;
	
		public SelectRelationsForResourceAndCategory(IProjectResource projectResource, ICategory category) {
			fProjectResource = projectResource;
			fCategory = category;
		}
	
		@Override public String getAsHQL() {
			return String.format("from ResourceCategoryRelation where state=7 and refResource=%d and refCategory=%d", fProjectResource.getId(), fCategory.getId());
		}
	};

	private final IDataService fDataService;

	@Inject
	public ResourceCategoryRelationRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override public void dispose() {}

	@Override public IResourceCategoryRelation get(int id) {
		return fDataService.get(ResourceCategoryRelation.class, id);
	}
	
	/**
	 * Returns null on no match; when several relations match, only the first in the data service's
	 * result order is returned.
	 */
	@Override public IResourceCategoryRelation getRelation(IProjectResource projectResource, ICategory category) {
		
		List<IResourceCategoryRelation> result =  fDataService.select(new SelectRelationsForResourceAndCategory(projectResource, category));
		if (result.isEmpty()) {
			return null;
		}
		return result.get(0);
	}

	@Override public List<IResourceCategoryRelation> getRelationsForCategory(int categoryId) {
		return fDataService.select(new SelectRelationsForCategory(categoryId));
	}

	@Override public List<IResourceCategoryRelation> getRelationsForResource(int resourceId) {
		return fDataService.select(new SelectRelationsForResource(resourceId));
	}

	/**
	 * Matches the key that CategoryRepo and ResourceRepo pass to the registry's getRepo when they
	 * look up this repository.
	 */
	@Override public String getTypeId() {
		return "ResourceCategoryRelation";
	}
}
