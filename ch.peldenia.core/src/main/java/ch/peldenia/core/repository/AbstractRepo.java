/*
 * Base class for entity repositories. Its static factory builds a repository by reflection,
 * filling each constructor parameter from the injector and registering the result. Removal checks
 * that the entity's type id matches the repository's, marks the entity deleted and returns an undo
 * handle that reloads it by id, marks it alive again and updates it in the transaction.
 */
package ch.peldenia.core.repository;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

import java.lang.reflect.Constructor;

public abstract class AbstractRepo<T extends IEntity> implements IRepository<T> {
	
	public static <T extends IRepository<?>> T create(Class<T> repoType) {
		// getConstructors returns only public constructors, so exactly one public constructor is
		// required.
		final Constructor[] ctors = repoType.getConstructors();
		if (ctors.length != 1) {
			throw new IllegalStateException("A Repo-Class can only have one ctor. " + repoType);
		}
		final Constructor<T> ctor = ctors[0];
		T repo = null;
		try {
			final Class[] ctorsParams = ctor.getParameterTypes();
			final Object[] instances = new Object[ctorsParams.length];
			for (int i = 0; i < ctorsParams.length; i++) {
				final Class paramClass = ctorsParams[i];
				// Each parameter is resolved by its declared type, so a constructor taking an
				// IDataService and an IRepoRegistry makes two injector lookups.
				instances[i] = InjectorProvider.getInstance(paramClass);
			}
			ctor.setAccessible(true);
			repo = ctor.newInstance(instances);
			ctor.setAccessible(false);
		} catch (Exception  e) {
			// Any reflection or injection failure is wrapped, so callers only see an unchecked
			// exception.
			throw new RuntimeException("Could not create Repo: " + repoType, e);
		}
		final IRepoRegistry repoReg = InjectorProvider.getInstance(IRepoRegistry.class);
		// The repository is registered only after it was built without error.
		repoReg.register(repo);
		return repo;
	}

	@Override
	public void cleanUp() {
		// Here our subClasses can clean up
	}
	
	@Override
	public IUndoHandle remove(IUpdateTransaction trans, int id) {
		// Looks up the entity by id and then applies the same type check and deletion as the
		// entity overload.
		return remove(trans, get(id));
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction trans, T t) {
		if (!t.getTypeId().equals(getTypeId())) {
			throw new IllegalArgumentException("This entity belongs not to this repo " + getTypeId() + " entity-typeId " + t.getTypeId());
		}
		// state 666 marks the entity as removed
		t.changeState(trans, IDataService.STATE_DELETED);
		// The handle keeps only the id, so undo reloads the entity through get.
		return new UndoHandler(t.getId());
	}

	@Override
	public void save(IUpdateTransaction trans, T t) {
		trans.save(t);
	}

	private final class UndoHandler implements IUndoHandle {
		private final int fId;

		public UndoHandler(int id) {
			fId = id;
		}
		
		@Override
		public T undo(IUpdateTransaction trans) {
			final T t = get(fId);
			Assert.assertParamNotNull(t, "No Object for id: " + fId);
			// state 7 restores the removed entity
			t.changeState(trans, IDataService.STATE_ALIVE);
			// Reviving the entity needs both the state change and an update in the same
			// transaction.
			trans.update(t);
			return t;
		}
	};
}
