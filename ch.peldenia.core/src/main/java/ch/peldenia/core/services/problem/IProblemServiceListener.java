/*
 * Callbacks that HintService fires after problems are added, removed, all cleared or cleared by
 * context. Adapter supplies empty bodies so a listener overrides only the events it needs.
 */
package ch.peldenia.core.services.problem;

import java.util.List;

public interface IProblemServiceListener {

	void problemAdded(IProblem problem);

	void problemRemoved(IProblem problem);

	void problemsCleared();

	/**
	 * Receives every problem removed by one clearProblems(context) call; the list may be empty.
	 */
	void problemsRemoved(IProblemContext context, List<IProblem> deletedProblems);

	public static class Adapter implements IProblemServiceListener {

		@Override
		public void problemAdded(final IProblem problem) {
			// no implementation required
		}

		@Override
		public void problemRemoved(final IProblem problem) {
			// no implementation required
		}

		@Override
		public void problemsCleared() {
			// no implementation required
		}

		@Override
		public void problemsRemoved(final IProblemContext context, final List<IProblem> deletedProblems) {
			// no implementation required
		}

	}
}
