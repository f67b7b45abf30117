/*
 * Repository contract for project resources. It covers lookup by file location and checks of
 * category membership. It also lists all resources, either as entities or as filtered media
 * elements, and lists the categories of a resource or the resources of a category.
 */
package ch.peldenia.core.repository.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;

import java.io.File;
import java.util.List;

public interface IResourceRepo extends IRepository<IProjectResource> {
	IProjectResource getResource(File destLocation);
	
	boolean resourceInCategory(IProjectResource projectResource, ICategory category);

	List<IProjectResource> selectAllResources();
	
	List<IMediaElement> selectAllResources(IMediaDisplayFilter iDisplayFilter);
		
	List<ICategory> selectCategoriesForResource(int id);
	
	List<IMediaElement> selectResourcesForCategory(int categoryID, IMediaDisplayFilter iDisplayFilter);
}
