/*
 * Repository contract for image usages. It adds lookups by referenced project resource, icon name,
 * design images, parent type, and parent type plus id, alongside the generic operations.
 */
package ch.peldenia.core.repository.imageusage;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IImageUsageRepo extends IRepository<IImageUsage> {
	List<IImageUsage> getAliveReferences(IProjectResource projectResource);

	List<IImageUsage> getAliveReferences(String iconName);

	List<IImageUsage> getAllAliveImageUsages();

	List<IImageUsage> getAllAliveImageUsagesForDesignImages();

	List<IImageUsage> getByParentTypeId(String parentTypeId);

	List<IImageUsage> getImageUsagesForParent(String typeId, int id);

}
