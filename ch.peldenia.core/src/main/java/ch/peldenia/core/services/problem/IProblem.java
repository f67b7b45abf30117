/*
 * A search result tagged with contexts, which HintService uses for matching and validation.
 */
package ch.peldenia.core.services.problem;

import ch.peldenia.core.services.search.ISearchResult;

public interface IProblem extends ISearchResult {

	void addContenxt(IProblemContext context);

	ProblemType getType();

	boolean hasContexts();

	boolean machtes(IProblemContext contenxt);

	void removeContext(IProblemContext context);

}
