/*
 * A context holding a label; with no equals override, two separate instances never match.
 */
package ch.peldenia.core.services.problem;

public class ProblemContext implements IProblemContext {

	private final String fLabel;

	public ProblemContext(final String label) {
		fLabel = label;
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

}
