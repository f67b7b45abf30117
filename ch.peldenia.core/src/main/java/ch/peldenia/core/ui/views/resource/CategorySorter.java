/*
 * Puts icon and unused categories in sort group 0, ahead of all others in group 1; ViewerSorter
 * then orders each group by label text.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.model.resource.ICategory;

import org.eclipse.jface.viewers.ViewerSorter;

public class CategorySorter extends ViewerSorter {

	@Override
	public int category(final Object element) {
		ICategory category = (ICategory) element;
		if (category.isIcon()) {
			return 0;
		} else if (category.isUnused()) {
			return 0;
		} else {
			return 1;
		}
	}
}
