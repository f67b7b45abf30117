/*
 * Loads and queries project resources through the data service using HQL select specifications.
 * When a display filter is given, the results are wrapped in ResourceElement objects. Removal only
 * marks a resource deleted in the transaction and removes each of its live relations through the
 * registry, combining all handles into one undo handle. cleanUp later finds resources in the
 * deleted state and has the resource service remove their files. It then deletes those rows in a
 * single data-service update. The join queries yield Object[] rows, so the category and resource
 * selects take element 0 of each row.
 */
package ch.peldenia.core.repository.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.model.resource.internal.Resource;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.data.select.SelectSpecification;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;

import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;

public class ResourceRepo extends AbstractRepo<IProjectResource> implements IResourceRepo {
	/**
	 * The query selects two entities without a select clause, so each row comes back as an array
	 * whose order follows the from clause: category first, then relation;
	 * selectCategoriesForResource relies on that order.
	 */
	private static class SelectCategoriesForResource extends SelectSpecification {
		private final int fResourceId;

		public SelectCategoriesForResource(int resourceId) {
			fResourceId = resourceId;
		}

		@Override public String getAsHQL() {
			return new StringBuilder()
				.append("from Category cat, ResourceCategoryRelation rel where ")
				.append("rel.state=").append(IDataService.STATE_ALIVE)
				.append(" AND ")
				.append("cat.state=").append(IDataService.STATE_ALIVE)
				.append(" AND ")
				.append("rel.refCategory=cat")
				.append(" AND ")
				.append("rel.refResource=")
				.append(fResourceId)
				.toString();
		}
	};

	/**
	 * Implements ISelectSpecification directly and leaves postQuerybuild empty, so the built Query
	 * is used unchanged.
	 */
	private static class SelectDeletedResources implements ISelectSpecification{

		public SelectDeletedResources() {
		}

		@Override public String getAsHQL() {
			return new StringBuilder()
				.append("from Resource where state=")
				.append(IDataService.STATE_DELETED)
				.toString();
		}

		@Override public void postQuerybuild(Query query) {}

	}
	
	/**
	 * Matches only the name part of destLocation, not its directory, so files with the same name
	 * in different folders produce the same query.
	 */
	private static class SelectResourceByFileSystemName extends SelectSpecification {
		private static final String START = "from Resource where fileSystemName = '";
		private static final String END = "'";
	
		private final File fDestLocation;
	
		public SelectResourceByFileSystemName(File destLocation) {
			fDestLocation = destLocation;
		}
	
		@Override public String getAsHQL() {
			// quotes in the name are doubled so they stay inside the HQL string literal
			return new StringBuilder()
					.append(START)
					.append(fDestLocation.getName().replace("'", "''"))
					.append(END)
					.toString();
		}
	}

	/**
	 * Rows are returned as [resource, relation] arrays, in from-clause order;
	 * selectResourcesForCategory reads index 0.
	 */
	private static class SelectResourcesForCategory extends SelectSpecification {
		private final int fCategoryId;

		public SelectResourcesForCategory(int categoryId) {
			fCategoryId = categoryId;
		}

		@Override public String getAsHQL() {
			return new StringBuilder()
				.append("from Resource res,  ResourceCategoryRelation rel where ")
				.append("rel.state=").append(IDataService.STATE_ALIVE)
				.append(" AND ")
				.append("res.state=").append(IDataService.STATE_ALIVE)
				.append(" AND ")
				.append("rel.refResource=res")
				.append(" AND ")
				.append("rel.refCategory=")
				.append(fCategoryId)
				.toString();
		}
	};

	private final IDataService fDataService;

	private final IRepoRegistry fRepoRegistry;

	@Inject
	public ResourceRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}
	
	/**
	 * Purges the resources that remove has only marked as deleted.
	 */
	@Override public void cleanUp() {
		removeDeletedResources();
	}

	@Override public void dispose() {}

	@Override public IProjectResource get(int id) {
		return fDataService.get(Resource.class, id);
	}

	/**
	 * Returns the concrete Resource type so removeDeletedResources can hand the entities to the
	 * resource service and the delete transaction.
	 */
	public List<Resource> getDeletedResources() {
		return fDataService.select(new SelectDeletedResources());
	}

	/**
	 * Returns null when nothing matches; otherwise it returns the first resource in the data
	 * service's result order.
	 */
	@Override public IProjectResource getResource(File destLocation) {
		List<IProjectResource> resources = fDataService.select(new SelectResourceByFileSystemName(destLocation));
		return resources.isEmpty() ? null : resources.get(0);
	}

	@Override public String getTypeId() {
		return "Resource";
	}

	/**
	 * Unlike CategoryRepo.remove there is no recursion here: only the resource and the relations
	 * found for its id are removed, all in the caller's transaction.
	 */
	@Override public IUndoHandle remove(IUpdateTransaction transaction, IProjectResource element) {
		element.changeState(transaction, IDataService.STATE_DELETED);
		CompoundUndoHandle compound = new CompoundUndoHandle();
		IResourceCategoryRelationRepo repo = (IResourceCategoryRelationRepo)fRepoRegistry.getRepo("ResourceCategoryRelation");
		List<IResourceCategoryRelation> relations = repo.getRelationsForResource(element.getId());
		for (IResourceCategoryRelation relation : relations) {
			compound.add(fRepoRegistry.remove(transaction, relation));
		}
		return new UndoHandle<IProjectResource>(element.getId(), compound){
			@Override protected IProjectResource get(int id) {
				return ResourceRepo.this.get(id);
			}};
	}

	/**
	 * Runs one join query per call and scans the resource's live categories linearly using equals.
	 */
	@Override public boolean resourceInCategory(IProjectResource projectResource, ICategory category) {
		for (ICategory cat : selectCategoriesForResource(projectResource.getId())) {
			if (cat.equals(category)) {
				return true;
			}
		}
		return false;
	}

	@Override public List<IProjectResource> selectAllResources() {
		return fDataService.select(new SelectAllAlive(Resource.class));
	}

	/**
	 * The filter must be non-null; only resources for which include returns true are wrapped, and
	 * the order of the unfiltered list is kept.
	 */
	@Override public List<IMediaElement> selectAllResources(IMediaDisplayFilter filter) {
		List<IMediaElement> result = new ArrayList<IMediaElement>();
		for (IProjectResource projectResource : selectAllResources()) {
			if (filter.include(projectResource)) {
				result.add(new ResourceElement(projectResource));
			}
		}
		return result;
	}

	@Override public List<ICategory> selectCategoriesForResource(int resourceId) {
		List<ICategory> result = new ArrayList<ICategory>();
		for (Object element : fDataService.select(new SelectCategoriesForResource(resourceId))) {			
			// Each row holds the category at index 0 and the relation at index 1, in from-clause
			// order.
			Object arr[] = (Object[])element;
			result.add((ICategory)arr[0]);
		}
		return result;
	}

	@Override public List<IMediaElement> selectResourcesForCategory(int categoryId, IMediaDisplayFilter filter) {
		List<IMediaElement> result = new ArrayList<IMediaElement>();
		for (Object element : fDataService.select(new SelectResourcesForCategory(categoryId))) {
			// Index 0 is the resource because Resource comes first in the from clause.
			IProjectResource projectResource = (IProjectResource)((Object[])element)[0];
			if (!filter.include(projectResource)) {
				continue;
			}
			IMediaElement resourceElement = new ResourceElement(projectResource);
			result.add(resourceElement);
		}
		return result;
	}

	/**
	 * Files are removed from the filesystem before the rows are deleted; the list is final so the
	 * anonymous update can read it, and an empty list leaves the update loop with nothing to do.
	 */
	private void removeDeletedResources() {
		final List<Resource> deletedResources = getDeletedResources();

		for (Resource resource : deletedResources) {
			// The resource service is fetched from InjectorProvider on each pass rather than
			// injected through the constructor.
			InjectorProvider.getInstance(IResourceService.class).removeResourceFromFilesystem(resource);
		}
		fDataService.execute(new IUpdate(){@Override public void run(IUpdateTransaction transaction) {
				for (IProjectResource projectResource : deletedResources) {
					transaction.delete(projectResource);
				}
		}});
	}
}
