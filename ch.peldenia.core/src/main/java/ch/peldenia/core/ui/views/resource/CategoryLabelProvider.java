/*
 * Gives each category tree row its name as text and one of two bundled images: the icons image for
 * categories of type icon, and a blue folder for every other type.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.resource.ICategory;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CategoryLabelProvider extends LabelProvider {

	@Override
	public Image getImage(final Object element) {
		ICategory category = (ICategory) element;
		if (category.getType() == ICategory.CategoryType.icon) {
			return ApplicationPlugin.getImage("icons/resource/icons.png");
		} else {
			return ApplicationPlugin.getImage("icons/resource/blueFolder_16x16.png");
		}
	}

	@Override
	public String getText(final Object element) {
		ICategory category = (ICategory) element;
		return category.getName();
	}
}
