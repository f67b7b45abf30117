/*
 * Looks up automatic source element providers by id and deletes them. Unlike most repos here, it
 * keeps only the repo registry and fetches the data service from the injector on each get. Removal
 * marks the provider deleted, then removes its target through the registry in the same
 * transaction. The target's undo handle is wrapped in an UndoHandle keyed by the provider id,
 * which reloads the provider through this repo's get.
 */
package ch.peldenia.paragraph.teaser.repo.provider.automatic;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.automatic.IAutomaticSourceProvider;
import ch.peldenia.paragraph.teaser.model.provider.automatic.internal.AutomaticSourceElementProvider;

public class AutomaticSourceElementProviderRepo extends AbstractRepo<IAutomaticSourceProvider> {
	private final IRepoRegistry fRepoRegistry;

	public AutomaticSourceElementProviderRepo(IRepoRegistry repoRegistry) {
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose() {
	}

	@Override
	public IAutomaticSourceProvider get(int id) {
		// Because the service is resolved on every call, get relies on the injector being set up
		// whenever it runs.
		IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		return dataService.get(AutomaticSourceElementProvider.class, id);
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.teaser.AutomaticSourceProvider";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, IAutomaticSourceProvider element) {
		element.changeState(transaction, IDataService.STATE_DELETED);
		return new UndoHandle<IAutomaticSourceProvider>(element.getId(), fRepoRegistry.remove(transaction,
				element.getTarget())) {

			@Override
			protected IAutomaticSourceProvider get(int id) {
				return AutomaticSourceElementProviderRepo.this.get(id);
			}
		};
	}

}
