/*
 * Reuses the search-result labels for problems and adds an image only in the first column. The
 * image is the plugin image registered under the problem type's image id.
 */
package ch.peldenia.core.ui.views.problem;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.services.problem.IProblem;
import ch.peldenia.core.ui.views.link.SearchResultLabelProvider;

import org.eclipse.swt.graphics.Image;

public class ProblemLabelProvider extends SearchResultLabelProvider {

	@Override
    public Image getColumnImage(Object element, int columnIndex) {
		if (columnIndex != 0) {
			return null;
		}
		IProblem problem = (IProblem) element;
		return ApplicationPlugin.getImage(problem.getType().getImageID());
	}
}
