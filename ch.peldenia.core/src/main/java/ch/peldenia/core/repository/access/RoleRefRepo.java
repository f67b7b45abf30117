/*
 * Role-reference repository backed by the injected data service. get loads a RoleRef entity by id.
 * Removal by id looks the element up and passes it to the inherited element-based remove. dispose
 * has nothing to release.
 */
package ch.peldenia.core.repository.access;

import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.model.access.role.internal.RoleRef;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class RoleRefRepo extends AbstractRepo<IRoleRef> implements IRoleRefRepo
{
	private final IDataService fDataService;

	public RoleRefRepo(IDataService dataService)
	{
		fDataService = dataService;
	}
	/* (non-Javadoc)
	 * @see ch.peldenia.core.repository.IRepository#dispose()
	 */
	@Override
	public void dispose()
	{

	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.repository.IRepository#get(int)
	 */
	@Override
	public IRoleRef get(int id)
	{
		return fDataService.get(RoleRef.class, id);
	}


	/* (non-Javadoc)
	 * @see ch.peldenia.core.repository.IRepository#getTypeId()
	 */
	@Override
	public String getTypeId()
	{

		return "roleRef";
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.repository.IRepository#remove(ch.peldenia.core.services.data.IUpdateTransaction, int)
	 */
	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId)
	{
		// The lookup runs first, so the inherited overload receives the loaded role reference
		// rather than the bare id.
		return remove(transaction, get(elementId));
	}

}
