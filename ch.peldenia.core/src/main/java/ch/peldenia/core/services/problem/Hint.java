/*
 * A search result that also acts as a problem, with a fixed type and a set of contexts that decide
 * whether it matches a context being cleared. Adding the same context twice has no effect. Because
 * ProblemContext uses Object equality, a context matches only the same instance.
 */
package ch.peldenia.core.services.problem;

import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.SearchResult;

import java.util.HashSet;
import java.util.Set;

public class Hint extends SearchResult implements IProblem {

	private final Set<IProblemContext> fContexts = new HashSet<>();

	private final ProblemType fType;

	public Hint(final ProblemType type, final String message, final IPath path) {
		super(message, path);
		fType = type;
	}

	@Override
	public void addContenxt(final IProblemContext context) {
		fContexts.add(context);
	}

	@Override
	public ProblemType getType() {
		return fType;
	}

	@Override
	public boolean hasContexts() {
		return !fContexts.isEmpty();
	}

	@Override
	public boolean machtes(final IProblemContext context) {
		return fContexts.contains(context);
	}

	@Override
	public void removeContext(final IProblemContext context) {
		fContexts.remove(context);
	}

}
