/*
 * Entity lookup backed by a repository registry, which is passed in explicitly or taken from the
 * injector.
 */
package ch.peldenia.core.services.data.transaction.db;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.transaction.IEntityProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public final class DataServiceEntityProvider implements IEntityProvider {

	private final IRepoRegistry fRegistry;

	/**
	 * Fetches the registry once at creation, and later lookups keep using that instance.
	 */
	public static DataServiceEntityProvider createWithDefaultRegistry() {
		return new DataServiceEntityProvider(InjectorProvider.getInstance(IRepoRegistry.class));
	}

	public DataServiceEntityProvider(final IRepoRegistry registry) {
		fRegistry = registry;
	}

	@Override
	public IEntity getEntity(final String entityTypeId, final int entityId) {
		// Delegates unchanged, so what a missing entity returns is decided by the registry.
		return fRegistry.getEntity(entityTypeId, entityId);
	}
}
