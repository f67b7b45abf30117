/*
 * Repository for entity resolvers loaded through the data service. remove marks the resolver
 * deleted in the transaction. It then removes each entity info the resolver lists through the repo
 * registry and collects every returned handle into one CompoundUndoHandle. The result wraps that
 * compound with the resolver's id and reloads the resolver through this repo's get.
 */
package ch.peldenia.core.repository.entity;

import ch.peldenia.core.model.entity.IEntityInfo;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

public class EntityResolverRepo extends AbstractRepo<IEntityResolver> implements IEntityResolverRepo
{

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	@Inject
	public EntityResolverRepo(IDataService dataService, IRepoRegistry repoRegistry)
	{
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public IEntityResolver get(int id)
	{
		return fDataService.get(EntityResolver.class, id);
	}

	@Override
	public String getTypeId()
	{
		return "EntityResolver";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, IEntityResolver element)
	{
		// state 666 = obsolete
		element.changeState(transaction, IDataService.STATE_DELETED);
		CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		// An empty entity list leaves the compound handle empty, so only the resolver's state
		// change is made.
		for (IEntityInfo entity : element.getAllEntities())
		{
			undoHandle.add(fRepoRegistry.remove(transaction, entity));
		}
		// The undo handle is keyed by the resolver's id, and its get resolves that id through the
		// enclosing repo.
		return new UndoHandle<IEntityResolver>(element.getId(), undoHandle)
		{
			@Override
			protected IEntityResolver get(int id)
			{
				return EntityResolverRepo.this.get(id);
			}
		};
	}

}
