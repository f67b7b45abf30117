/*
 * The contract for the problem store. ProblemContext keeps Object equality, so each of these
 * shared contexts matches only itself.
 */
package ch.peldenia.core.services.problem;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IHintService extends IDisposable {
	IProblemContext DOMAIN_MODEL = new ProblemContext("");
	IProblemContext GENERATOR = new ProblemContext("");
	IProblemContext DEBUG = new ProblemContext("");

	void add(IProblem problem);

	IDisposable addListener(IProblemServiceListener listener);

	void clearProblems(IProblemContext context);

	IProblem[] getActiveProblems();

	void remove(IProblem problem);
}
