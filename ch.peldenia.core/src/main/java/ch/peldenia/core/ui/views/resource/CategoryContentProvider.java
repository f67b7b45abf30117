/*
 * Supplies a JFace tree viewer with the category hierarchy of the current project. Top-level rows
 * are read from the project service on every call, not from the viewer input, and the display
 * filter decides whether the icon category is among them. Children come straight from each
 * category, and parents are looked up in the category repository by parent reference, so every
 * element handed to these methods must be an ICategory.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.repository.resource.ICategoryRepo;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CategoryContentProvider implements ITreeContentProvider {
	private final ICategoryRepo fCategoryRepo;
	private final IProjectService fProjectService;
	private final IMediaDisplayFilter fFilter;

	public CategoryContentProvider(ICategoryRepo categoryRepo, IProjectService projectService,
			IMediaDisplayFilter filter) {
		Assert.notNull(filter);
		Assert.notNull(categoryRepo);
		Assert.notNull(projectService);

		this.fCategoryRepo = categoryRepo;
		this.fProjectService = projectService;
		this.fFilter = filter;
	}

	public void dispose() {
		// NOP
	}

	public Object[] getChildren(Object parentElement) {
		ICategory category = (ICategory) parentElement;
		return category.getChildren().toArray();
	}

	public Object[] getElements(Object inputElement) {
		IProject project = fProjectService.getCurrentProject();
		// The roots are root, internet, icon and the getUnsedCategory result, in that order. With
		// includeIcons false the icon entry is dropped, which leaves three roots instead of four.
		return (this.fFilter.includeIcons()) ? new Object[] { project.getRootCategory(), project.getInternetCategory(),
				project.getIconCategory(), project.getUnsedCategory() } : new Object[] { project.getRootCategory(),
				project.getInternetCategory(), project.getUnsedCategory() };
	}

	public Object getParent(final Object element) {
		ICategory category = (ICategory) element;
		return this.fCategoryRepo.get(category.getParentRef());
	}

	public boolean hasChildren(Object element) {
		ICategory category = (ICategory) element;
		if (category.getChildren().size() > 0) {
			return true;
		}
		return false;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// NOP
	}
}
