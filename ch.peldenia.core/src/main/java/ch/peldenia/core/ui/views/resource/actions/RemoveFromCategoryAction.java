package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * Takes resources out of categories as one undoable step. Only pairs where the resource really is
 * filed under the category are taken; without such a pair the action is disabled.
 */
public final class RemoveFromCategoryAction extends Action {

	private final List<ICategory> fCategories = new ArrayList<ICategory>();
	private final List<IProjectResource> fResources = new ArrayList<IProjectResource>();

	/**
	 * Takes the given resources out of the one category.
	 */
	public static RemoveFromCategoryAction create(ICategory category, List<IProjectResource> resources) {
		RemoveFromCategoryAction result = new RemoveFromCategoryAction();
		if (category != null) {
			for (IProjectResource resource : resources) {
				result.addPair(category, resource);
			}
		}
		result.setEnabled(!result.fResources.isEmpty());
		return result;
	}

	/**
	 * Takes the one resource out of the given categories.
	 */
	public static RemoveFromCategoryAction create(List<ICategory> categories, IProjectResource resource) {
		RemoveFromCategoryAction result = new RemoveFromCategoryAction();
		for (ICategory category : categories) {
			result.addPair(category, resource);
		}
		result.setEnabled(!result.fResources.isEmpty());
		return result;
	}

	private RemoveFromCategoryAction() {
		super(Messages.RemoveFromCategoryAction_text);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_REMOVE_MENU));
	}

	@Override
	public void run() {
		if (fResources.isEmpty()) {
			return;
		}
		ResourceOperations.execute(new ResourceOperations.RemoveFromCategory(fCategories, fResources));
	}

	private void addPair(ICategory category, IProjectResource resource) {
		IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
				IProjectResource.TYPE_ID);
		if (!resourceRepo.resourceInCategory(resource, category)) {
			return;
		}
		fCategories.add(category);
		fResources.add(resource);
	}
}
