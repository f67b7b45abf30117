/*
 * Repository contract for the links between project resources and categories. It adds lookups of
 * the link for one resource and category pair, and of all links for a given category id or
 * resource id.
 */
package ch.peldenia.core.repository.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IResourceCategoryRelationRepo extends IRepository<IResourceCategoryRelation> {
	IResourceCategoryRelation getRelation(IProjectResource projectResource, ICategory category);
	
	List<IResourceCategoryRelation> getRelationsForCategory(int categoryId);
	
	List<IResourceCategoryRelation> getRelationsForResource(int resourceId);
}
