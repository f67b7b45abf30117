/*
 * Restores a removed project resource as an undoable operation. Undo removes the resource through
 * the repo registry and keeps the returned undo handle. Execute runs that same removal and then
 * undoes it through the handle, which brings the resource back. Redo simply runs execute again.
 * The shared field fRessurectHandle is written by the undo step and read by execute, so within
 * execute the removal has to come first.
 */
package ch.peldenia.core.ui.views.resource.operations;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;

public class RessurectResourceOperation extends AbstractDataUndoOperation
{
	//data
	private final IProjectResource fProjectResource; //IN
	
	//context 
	private IUndoHandle fRessurectHandle;
	
	public RessurectResourceOperation(IProjectResource projectResource)
	{
		fProjectResource = projectResource;
	}
	
	public String getLabel()
	{
		return Messages.o32;
	}
	
	
	protected IUpdate getExecuteUpdate() 
	{
		return new IUpdate()
		{
			public void run(IUpdateTransaction transaction) 
			{
				// remove the resource again and undo that removal to bring it back
				getUndoUpdate().run(transaction);
				// fRessurectHandle was assigned by the removal just above, so this undoes that
				// exact removal; run before it, the handle would be null or left over from an
				// earlier removal.
				fRessurectHandle.undo(transaction);
			}
		};
	}
	
	protected IUpdate getRedoUpdate() 
	{
		return new IUpdate()
		{
			public void run(IUpdateTransaction transaction) 
			{
				getExecuteUpdate().run(transaction);
			}
		};
	}
	
	protected IUpdate getUndoUpdate() 
	{
		return new IUpdate()
			{
				public void run(IUpdateTransaction transaction) 
				{

					// Keeps the handle that remove returns so a later execute can reverse this
					// removal.
					fRessurectHandle = InjectorProvider.getInstance(IRepoRegistry.class).
					remove(transaction, fProjectResource); 
				}
		};
	}
}
