/*
 * Shows a resource's categories as a two-column grid of name labels and delete buttons. Pressing a
 * delete button only records the category and removes its row from the screen. The model is not
 * touched until applyChanges runs one RemoveFromCategoryAction covering every recorded category.
 * isNoChanges reports whether anything has been marked, and the zebra striping is reapplied after
 * each removal so the colours keep alternating.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.views.resource.actions.RemoveFromCategoryAction;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Display categories assigned to a resource 
 *
 */
public class CategoryDisplay extends Composite
{
	//context
	private final FormToolkit fToolKit; //IN
	/**
	 * Live labels in display order; their index parity picks the stripe colour, so disposed labels
	 * have to leave this list.
	 */
	private final List<Label> fLabels = new ArrayList<Label>();
	private final IProjectResource fProjectResource; //IN
	/**
	 * Categories marked for removal, in click order, waiting for applyChanges.
	 */
	private final List<ICategory> fRemovedCategories = new ArrayList<ICategory>();
	
	/**
	 * Laid out again after a row disappears, so the surrounding form gives up the freed space.
	 */
	private final Composite fParent;

	public CategoryDisplay(FormToolkit toolKit, Composite parent, List<ICategory> categories, IProjectResource projectResource)
	{
		super(parent, SWT.NONE);
		/*CONTEXT*/fToolKit = toolKit;
		/*CONTEXT*/fParent = parent;
		/*CONTEXT*/fProjectResource = projectResource;
		
		// Two columns hold one label and one button each, so every addRow call fills exactly one
		// grid row; all spacing and margins are zero.
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginRight = 0;
		
		setLayout(layout);
		
		for (ICategory cat : categories)
		{
			addRow(cat);
		}
		
		applyZebra();
		
	}

	public void applyChanges(IUpdateTransaction transaction)
	{
		// Builds a single action from every category marked so far and runs it.
		RemoveFromCategoryAction.create(fRemovedCategories, fProjectResource).run();
	}
	
	public boolean isNoChanges()
	{
		return fRemovedCategories.isEmpty();
	}
	
	private void addRow(final ICategory cat)
	{
		// The label is made through the toolkit so it gets form styling; the button is created
		// directly.
		final Label label = fToolKit.createLabel(this, cat.getName());
		
		fLabels.add(label);
		label.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		final Button button = new Button(this, SWT.PUSH);
		button.setLayoutData(new GridData(20,20));
		button.setToolTipText(Messages.d111);
		// Fixed 20x20 size hint with a tooltip and delete icon.
		button.setImage(ApplicationPlugin.getImage("icons/delete16.png"));
		button.addSelectionListener(new SelectionListener()
			{
				public void widgetDefaultSelected(SelectionEvent e)
				{
					// A default selection is handled the same way as a click.
					widgetSelected(e);
				}

				public void widgetSelected(SelectionEvent e)
				{
					fRemovedCategories.add(cat);
					
					label.dispose();
					button.dispose();
					// Removing the label before restriping shifts the rows up: with three rows,
					// deleting the first turns the old second row (index 1, bg) into index 0,
					// which is painted with the zebra colour.
					fLabels.remove(label);
					applyZebra();
					
					fParent.layout();
					redraw();
				}
			}); 
	}

	private void applyZebra()
	{
		for (int i = 0; i < fLabels.size(); i++)
		{
			// Even indexes (0, 2, 4 …) get the zebra colour and odd ones the background colour.
			if (i % 2 == 0)
			{
				fLabels.get(i).setBackground(SWTHelper.getColorFromRegistry("zebraColorId"));
			}
			else
			{
				fLabels.get(i).setBackground(SWTHelper.getColorFromRegistry("bgColorId"));
			}
		}
	}
}
