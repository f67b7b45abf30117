package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Files media elements dropped on a category under that category, as one undoable step.
 */
public final class AddToCategoryAction {

	/**
	 * Icons and resources that already are in the category are left out. Nothing happens when no
	 * resource is left.
	 */
	public static void run(ICategory destination, List<IMediaElement> elements) {
		IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
				IProjectResource.TYPE_ID);
		List<IProjectResource> resources = new ArrayList<IProjectResource>();
		for (IMediaElement element : elements) {
			if (!(element instanceof ResourceElement)) {
				continue;
			}
			IProjectResource resource = ((ResourceElement) element).getResource();
			if (resources.contains(resource) || resourceRepo.resourceInCategory(resource, destination)) {
				continue;
			}
			resources.add(resource);
		}
		if (resources.isEmpty()) {
			return;
		}
		ResourceOperations.execute(new ResourceOperations.AddToCategory(destination, resources));
	}

	private AddToCategoryAction() {
		// only static
	}
}
