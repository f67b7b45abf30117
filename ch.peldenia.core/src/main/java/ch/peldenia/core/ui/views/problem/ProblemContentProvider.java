/*
 * Supplies the rows of a problem table by treating the viewer input as the hint service and
 * returning its active problems; any other input fails the cast.
 */
package ch.peldenia.core.ui.views.problem;

import ch.peldenia.core.services.problem.IHintService;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ProblemContentProvider implements IStructuredContentProvider {

	public void dispose() {
	}

	public Object[] getElements(Object inputElement) {
		IHintService service = (IHintService) inputElement;
		return service.getActiveProblems();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
