/*
 * Repository contract for categories that adds lookups of direct children and of a whole subtree
 * to the generic repository operations.
 */
package ch.peldenia.core.repository.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.repository.IRepository;

import java.util.List;
import java.util.Set;

public interface ICategoryRepo extends IRepository<ICategory>{
	List<ICategory> getChildCategories(ICategory parent);
	
	Set<ICategory> getDescendantCategories(ICategory parent);
}
