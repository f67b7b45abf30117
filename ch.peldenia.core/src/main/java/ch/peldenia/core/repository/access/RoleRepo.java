/*
 * Role repository backed by the injected data service. get loads a Role entity by id, and
 * getAllAlive runs a SelectAllAlive query over the Role class. remove by id looks the role up and
 * hands it to the element-based remove inherited from AbstractRepo.
 */
package ch.peldenia.core.repository.access;

import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.model.access.role.internal.Role;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import java.util.List;

public class RoleRepo extends AbstractRepo<IRole> implements IRoleRepo
{
	private final IDataService fDataService;

	public RoleRepo(IDataService dataService)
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
	public IRole get(int id)
	{
		return fDataService.get(Role.class, id);
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.repository.access.IRoleRepo#getAllAlive()
	 */
	@Override
	public List<IRole> getAllAlive()
	{
		// The selection is built from the Role class, so only Role rows in the alive state come
		// back, typed as IRole.
		return fDataService.select(new SelectAllAlive(Role.class));
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.repository.IRepository#getTypeId()
	 */
	@Override
	public String getTypeId()
	{

		return "role";
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.repository.IRepository#remove(ch.peldenia.core.services.data.IUpdateTransaction, int)
	 */
	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId)
	{
		// Loads the role before removal, so the inherited overload works on the object rather than
		// the raw id.
		return remove(transaction, get(elementId));
	}

}
