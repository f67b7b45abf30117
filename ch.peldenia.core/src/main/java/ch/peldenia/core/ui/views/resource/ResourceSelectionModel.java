/*
 * Remembers, per category, which media elements were selected, so a view can restore that
 * selection when the category is shown again. Entries live in a HashMap, so lookup relies on the
 * category's equals and hashCode.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.ui.views.resource.selection.ISelection;
import ch.peldenia.core.ui.views.resource.selection.Selection;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.NullArgumentException;

/**
 * A model to keep track of MediaDisplays selection.
 */
public final class ResourceSelectionModel {

	private final Map<ICategory, ISelection> fSelections = new HashMap<ICategory, ISelection>();

	public void clearSelection(final ICategory category) {
		fSelections.remove(category);
	}

	/**
	 * Drops the stored selection of every category, not only of those holding the given resource,
	 * so each category starts empty on its next display.
	 */
	public void clearSelectionForCategoriesFromResource(final IProjectResource projectResource) {
		// TODO: Optimize this
		fSelections.clear();
	}

	public ISelection getCategorySelectionOrCreateEmpty(final ICategory category) {
		ISelection selection = fSelections.get(category);

		// The fresh empty Selection is not stored; it is kept only if the caller later passes it
		// to setCategorySelection.
		if (selection == null) {
			selection = new Selection();
		}

		return selection;
	}

	/**
	 * Sets a selection for a category.
	 * 
	 * @param category
	 *            never <code>null</code>
	 * @param selection
	 *            never <code>null</code>
	 */
	public void setCategorySelection(final ICategory category, final ISelection selection) {
		if (category == null) {
			throw new NullArgumentException("category");
		}
		if (selection == null) {
			throw new NullArgumentException("selection");
		}

		fSelections.put(category, selection);
	}
}
