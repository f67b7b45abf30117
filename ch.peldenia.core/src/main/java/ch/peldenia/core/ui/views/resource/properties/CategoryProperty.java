/*
 * Shows a resource's categories inside a property dialog and supplies the operation that applies
 * removals. renderUi asks the resource repo for the categories of this resource's id and shows a
 * plain label when there are none. Otherwise it builds a CategoryDisplay and keeps it in fDisplay.
 * The returned apply bridge wraps fDisplay in an Operation when the dialog asks for one, and that
 * operation treats a missing display as nothing to do.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Control to display the categories that are assigned to a resource
 *
 */
public class CategoryProperty extends PeldeniaCustomProperty
{
	//context
	private final IProjectResource fProjectResource; //IN
	
	//in-out field
	private CategoryDisplay fDisplay;
	
	/**
	 * The operation to apply changes
	 */
	private static final class Operation extends IDialogOperation.Adapter
	{
		//context
		private final CategoryDisplay fDisplay;  //IN
		
		/**
		 * Static nested class, so it holds only the display it is given and not the enclosing
		 * property.
		 */
		public Operation(CategoryDisplay display)
		{
			/*IN*/fDisplay = display ;
		} 

		@Override
		public void execute(IUpdateTransaction transaction) 
		{
			// fDisplay is null when the resource had no categories at render time; then there is
			// nothing to apply.
			if (fDisplay == null)
			{
				return;
				//<<RETURN
			}
			
			fDisplay.applyChanges(transaction);
		}

		@Override
		public boolean isNop()
		{
			// Reports a no-op when there is no display, otherwise exactly when no category has
			// been marked for removal.
			if (fDisplay == null)
			{
				return true;
				//<<RETURN
			}
			
			return fDisplay.isNoChanges();
		}
		
		
		
	}
	
	public CategoryProperty(String id, IProjectResource projectResource)
	{
		super(id);

		fProjectResource = projectResource;
	}
	
	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) 
	{
		// Looks the repo up by the name "Resource" and casts it; the cast throws
		// ClassCastException if something other than an IResourceRepo is registered under that
		// name.
		IResourceRepo resourceRepo = (IResourceRepo)InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Resource");
		List<ICategory> selectCategoriesForResource = resourceRepo.selectCategoriesForResource(fProjectResource.getId());
		
		if (selectCategoriesForResource.isEmpty())
		{
			Label label = new Label(parent, SWT.NONE);
			label.setText(Messages.p112);
			label.setLayoutData("aligny top, growx, wrap");
		}
		else
		{
			// fDisplay is assigned only on this branch.
			fDisplay = new CategoryDisplay(toolKit, parent, selectCategoriesForResource, fProjectResource);
			fDisplay.setLayoutData("growx, wrap");
		}
		
		return new ApplyAdapterBridge()
		{
			@Override
			public IDialogOperation getOperation()
			{
				// Reads fDisplay when the dialog asks for the operation, not when renderUi
				// returns, and each call wraps it in a new Operation.
				return new Operation(fDisplay);
			}
		};
	}

}
