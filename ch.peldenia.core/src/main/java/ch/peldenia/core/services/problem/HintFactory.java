/*
 * Creates a Hint tagged with the DOMAIN_MODEL context, so it passes HintService.add's check and is
 * removed when that context is cleared.
 */
package ch.peldenia.core.services.problem;

import ch.peldenia.core.services.search.IPath;

public final class HintFactory {
	public static IProblem createDomainProblem(final ProblemType type, final String message, final IPath path) {
		final IProblem result = new Hint(type, message, path);
		result.addContenxt(IHintService.DOMAIN_MODEL);
		return result;
	}

	private HintFactory() {
	}
}
