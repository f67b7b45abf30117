/*
 * Repository for entity info records read through the data service, with deletions cascading
 * through the repo registry. getAllEntitiesForParent runs the nested AllEntitiesForParent
 * selection, which filters alive rows by parent type and parent id. remove marks the info deleted
 * within the given transaction and asks the registry to remove the entity it describes. It returns
 * an undo handle that carries the registry's handle and reloads the info through this repo's get.
 */
package ch.peldenia.core.repository.entity;

import ch.peldenia.core.model.entity.IEntityInfo;
import ch.peldenia.core.model.entity.internal.EntityInfo;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.List;

import org.hibernate.Query;

public class EntityInfoRepo extends AbstractRepo<IEntityInfo> implements IEntityInfoRepo
{

	private final IDataService fDataService;
	private final IRepoRegistry fRepoRegistry;

	/**
	 * Selection of alive entity infos under one parent. The query text and the binding in
	 * postQuerybuild must both use the parameter name parentTypeId.
	 */
	private static class AllEntitiesForParent implements ISelectSpecification
	{

		private final String fParentType;
		private final int fParentId;

		public AllEntitiesForParent(String parentType, int parentId)
		{
			fParentType = parentType;
			fParentId = parentId;
		}

		/**
		 * The state and parent id are formatted into the text, while the parent type stays a named
		 * parameter. For a parent id of 12 the clause ends with parentRef=12.
		 */
		@Override
		public String getAsHQL()
		{
			// state 7 = alive
			return String
					.format("from EntityInfo where state=%d and parentTypeId=:parentTypeId and parentRef=%d",
							IDataService.STATE_ALIVE, fParentId);
		}

		@Override
		public void postQuerybuild(Query query)
		{
			query.setString("parentTypeId", fParentType);
		}
	}

	@Inject
	public EntityInfoRepo(IDataService dataService, IRepoRegistry repoRegistry)
	{
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public IEntityInfo get(int id)
	{
		return fDataService.get(EntityInfo.class, id);
	}

	@Override
	public List<IEntityInfo> getAllEntitiesForParent(String typeId, int id)
	{
		return fDataService.select(new AllEntitiesForParent(typeId, id));
	}

	@Override
	public String getTypeId()
	{
		return "EntityInfo";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, IEntityInfo element)
	{
		// state 666 = obsolete
		element.changeState(transaction, IDataService.STATE_DELETED);
		// Runs after the state change and in the same transaction, so the info and its entity are
		// removed together.
		IUndoHandle undoHandle = fRepoRegistry.remove(transaction,
				element.getEntityTypeId(), element.getEntityId());
		return new UndoHandle<IEntityInfo>(element.getId(), undoHandle)
		{
			@Override
			protected IEntityInfo get(int id)
			{
				return EntityInfoRepo.this.get(id);
			}
		};
	}

}
