/*
 * Gives text for a table of ISearchResult rows and never gives images.
 */
package ch.peldenia.core.ui.views.link;

import ch.peldenia.core.services.search.ISearchResult;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a search result in two columns: its label first, then its location.
 */
public class SearchResultLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// No column has an image.
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		ISearchResult result = (ISearchResult) element;
		if (columnIndex == 0) {
			return result.getLabel();
		}
		// Every column index other than 0 gets the location, so any column after the second would
		// repeat it.
		return result.getLocation();
	}
}
