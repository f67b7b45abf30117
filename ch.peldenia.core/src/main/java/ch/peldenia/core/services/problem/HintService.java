/*
 * Keeps an in-memory list of problems and notifies its listeners of each addition, removal and
 * clear. Every added problem must carry a context, and clearing by context removes the problems
 * whose machtes returns true and reports them in one batch. As a project-dependent service, it
 * supplies a project listener that clears all problems before a project closes. dispose empties
 * the list without telling listeners.
 */
package ch.peldenia.core.services.problem;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HintService extends AbstractService implements IHintService, IProjectDependantService {

	private final List<IProblem> fProblems = new ArrayList<>();
	private final ListenerList<IProblemServiceListener> fListeners = new ListenerList<>();

	public HintService() {
	}

	@Override
	public void add(final IProblem problem) {
		// A problem without contexts would match no context in clearProblems(context), so only
		// removal by instance or a full clear could drop it.
		if (!problem.hasContexts()) {
			throw new PeldeniaException("Problem has not context " + problem);
		}

		// The list allows duplicates, so adding the same problem twice stores it twice.
		fProblems.add(problem);
		for (final IProblemServiceListener listener : fListeners) {
			listener.problemAdded(problem);
		}
	}

	@Override
	public IDisposable addListener(final IProblemServiceListener listener) {
		return fListeners.add(listener);
	}

	@Override
	public void clearProblems(final IProblemContext context) {
		// Matches are removed through the iterator to avoid concurrent modification, and listeners
		// receive the batch once, even when it is empty.
		final List<IProblem> deletedProblems = new ArrayList<>(fProblems.size());
		final Iterator<IProblem> iter = fProblems.iterator();
		while (iter.hasNext()) {
			final IProblem problem = iter.next();
			if (problem.machtes(context)) {
				deletedProblems.add(problem);
				iter.remove();
			}
		}
		notifyProblemsRemoved(context, deletedProblems);
	}

	@Override
	public void dispose() {
		fProblems.clear();
	}

	@Override
	public IProblem[] getActiveProblems() {
		final List<IProblem> activeProblems = new ArrayList<>(fProblems.size());
		for (final IProblem problem : fProblems) {
			// Inactive problems are skipped, and the result is a new array in insertion order.
			if (!problem.isActive()) {
				continue;
			}
			activeProblems.add(problem);
		}

		final IProblem[] result = new IProblem[activeProblems.size()];
		return activeProblems.toArray(result);

	}

	/**
	 * This is a live iterator, so removing through it changes the list without notifying
	 * listeners.
	 */
	public Iterator<IProblem> getCurrentProblems() {
		return fProblems.iterator();
	}

	@Override
	public IProjectServiceListener getListener(final Injector injector) {
		return new IProjectServiceListener() {

			@Override
			public void postProjectOpened(final IProject project) {
				// no implementation required
			}

			@Override
			public void preProjectClosed() {
				clearProblems();
			}
		};
	}

	@Override
	public void remove(final IProblem problem) {
		// List.remove drops only the first occurrence, and listeners are notified even if the
		// problem was not in the list.
		fProblems.remove(problem);
		for (final IProblemServiceListener listener : fListeners) {
			listener.problemRemoved(problem);
		}
	}

	/**
	 * Listeners get one problemsCleared call rather than one call per problem.
	 */
	protected final void clearProblems() {
		fProblems.clear();
		for (final IProblemServiceListener listener : fListeners) {
			listener.problemsCleared();
		}
	}

	private void notifyProblemsRemoved(final IProblemContext context, final List<IProblem> deletedProblems) {
		for (final IProblemServiceListener listener : fListeners) {
			listener.problemsRemoved(context, deletedProblems);
		}
	}

}
