/*
 * Keeps repositories in a map keyed by type id and forwards entity reads and removals to the
 * repository registered under that id, so each type must be registered before it is used. Its
 * project listener's preProjectClosed callback runs cleanUp on every repository under a workbench
 * progress dialog. Dispose instead disposes each repository.
 */
package ch.peldenia.core.services.reporegistry;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.assertion.Assert;

import com.google.inject.Injector;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class RepoRegistry implements IRepoRegistry, IProjectDependantService {

	final Map<String, IRepository<?>> fRepos = new HashMap<String, IRepository<?>>();

	@Override
	public void dispose() {
		for (IRepository<?> repo : fRepos.values()) {
			repo.dispose();
		}
	}

	@Override
	public IEntity getEntity(String typeId, int id) {
		// An unregistered type id throws through getRepo. A null entity from the repository is
		// returned as is, but a found entity whose own type id differs is rejected.
		IEntity result = getRepo(typeId).get(id);
		if (result != null && !result.getTypeId().equals(typeId))
			throw new IllegalArgumentException("TypeId does not match. Expected " + typeId + " but was "
					+ result.getTypeId());
		return result;
	}

	@Override
	public IProjectServiceListener getListener(Injector injector) {
		return new IProjectServiceListener() {

			@Override
			public void preProjectClosed() {
				final IRunnableWithProgress progress = new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) {
						Assert.log("Start cleaning up repositories");
						// One work unit per repository, matched by one internalWorked call in each
						// pass of the loop.
						monitor.beginTask(Messages.d237, fRepos.size());
						for (final IRepository<?> repo : fRepos.values()) {
							Assert.log("Cleaning up repo " + repo.getClass().getSimpleName());
							repo.cleanUp();
							Assert.log("Repo cleaned");
							monitor.internalWorked(1);
						}
						monitor.done();
						Assert.log("Repository cleaning up complete");
					}
				};
				try {
					// Forks the cleanup off the UI thread and makes it non-cancelable. Errors from
					// the run are only printed, so the callback still returns normally.
					PlatformUI.getWorkbench().getProgressService().run(true, false, progress);
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void postProjectOpened(IProject newProject) {
			}
		};
	}

	@Override
	public IEntity getParent(IEntity child) {
		// The child must name a parent type. Its parent id is then resolved through getEntity, so
		// a missing repository or a type mismatch throws there.
		Assert.notNull(child.getParentTypeId(), "parentTypeId was null: " + child.getTypeId() + " " + child.getId());
		return getEntity(child.getParentTypeId(), child.getParentRef());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IRepository<?>> T getRepo(String typeId) {
		// Unchecked cast: the caller's chosen repository type is not verified here, so a wrong T
		// fails later with a ClassCastException at the call site.
		T result = (T) fRepos.get(typeId);
		if (result == null)
			throw new IllegalArgumentException("repo not found for typeId: " + typeId);
		return result;
	}

	@Override
	public boolean isRegistered(String typeId) {
		return fRepos.containsKey(typeId);
	}

	@Override
	public void register(IRepository<?> repo) {
		// A second repository with a type id already in use throws instead of replacing the first.
		final IRepository<?> old = fRepos.get(repo.getTypeId());
		if (old != null)
			throw new IllegalArgumentException("Repo already registered: " + repo.getTypeId());
		fRepos.put(repo.getTypeId(), repo);
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, IPureEntity entity) {
		return remove(transaction, entity.getTypeId(), entity.getId());
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, String typeId, int id) {
		return getRepo(typeId).remove(transaction, id);
	}

}
