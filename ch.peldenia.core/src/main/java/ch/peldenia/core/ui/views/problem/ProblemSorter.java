/*
 * Sorts problem rows by comparing their types. Problems of equal type compare as zero, and every
 * element must be an IProblem.
 */
package ch.peldenia.core.ui.views.problem;

import ch.peldenia.core.services.problem.IProblem;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class ProblemSorter extends ViewerSorter {

	@Override
	public int compare(Viewer viewer, Object obj1, Object obj2) {
		IProblem problem1 = (IProblem) obj1;
		IProblem problem2 = (IProblem) obj2;
		return problem1.getType().compareTo(problem2.getType());
	}

}
