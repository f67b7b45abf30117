package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Keeps the pages of the navigation tree, the elements a link can point at. Navigation points,
 * which are links themselves, are left out.
 */
public class LinkTargetFilter extends ViewerFilter {

	@Override
	public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
		return ((IAbstractNavigationElement) element).isPage();
	}
}
