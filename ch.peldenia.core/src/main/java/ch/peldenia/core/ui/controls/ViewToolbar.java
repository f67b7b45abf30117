/*
 * Builds a vertical tool strip whose background is painted as a vertical gradient. Each added
 * action gets its own small composite containing a flat ToolBar with one contribution. The
 * GridLayout keeps its default single column, so the actions stack from top to bottom in the order
 * they were added. That same order lets getAction find them by index.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.helper.PeldeniaActionContribution;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;

public class ViewToolbar extends Composite {

	/**
	 * A list of all contained actions
	 */
	private final List<IPeldeniaAction> fActions = new ArrayList<IPeldeniaAction>();

	/**
	 * Creates a new {@link ViewToolbar}
	 * @param parent The parent {@link Composite}
	 */
	public ViewToolbar(Composite parent){
		// The layout is set before the paint listener is registered.
		super(parent, SWT.NONE);
		setLayout();
		addListeners();
	}


	/**
	 * Adds the given {@link IPeldeniaAction} to this view toolbar
	 * @param action the action to add
	 */
	public void addAction(IPeldeniaAction action) {
		// A null action is rejected before any widget is created or the list is changed.
		Assert.notNull(action);
		this.fActions.add(action);

		// Each action gets its own composite, toolbar and manager, so it takes one cell of the
		// single-column grid.
		final Composite composite = new Composite(this, SWT.NONE);
		composite.setBackground(SWTHelper.getColorFromRegistry("toolItemBackground")); //$NON-NLS-1$
		final GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		final ToolBar toolbar = new ToolBar(composite, SWT.FLAT);
		final ToolBarManager manager = new ToolBarManager(toolbar);
		// The toolbar copies the registry color set on its wrapper so the two blend.
		toolbar.setBackground(composite.getBackground());
		toolbar.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, true));

		final PeldeniaActionContribution item = new PeldeniaActionContribution(action);
		manager.add(item);
		// update(true) forces the manager to create the tool item for the contribution
		// immediately.
		manager.update(true);
	}

	/**
	 * Returns the Action with the given index.
	 * @param index
	 * @return the {@link IPeldeniaAction} with the given index
	 */
	public IPeldeniaAction getAction(int index){
		// The index follows addAction order; a value outside the list throws
		// IndexOutOfBoundsException.
		return fActions.get(index);
	}

	private void addListeners(){
		addListener(SWT.Paint, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// Only the width and height of the bounds are used, so the gradient fills the
				// whole area from the local origin.
				final Rectangle bounds = getBounds();
				final GC gc = e.gc;
				gc.setForeground(SWTHelper.getColorFromRegistry("selectionColorId"));
				gc.setBackground(SWTHelper.getColorFromRegistry("bgColorId"));
				// With vertical set to true, the gradient runs from the foreground color at the
				// top to the background color at the bottom.
				gc.fillGradientRectangle(0, 0, bounds.width, bounds.height, true);
			}
		});
	}

	private void setLayout(){
		{
			final GridData toolbarData = new GridData();
			toolbarData.verticalAlignment = GridData.FILL;
			// The GridData, with a width hint of 50 and vertical fill, only takes effect when the
			// parent uses a GridLayout.
			toolbarData.widthHint = 50;
			setLayoutData(toolbarData);
		}
		{
			final GridLayout toolbarLayout = new GridLayout();
			toolbarLayout.marginWidth = 5;
			toolbarLayout.marginHeight = 5;
			toolbarLayout.horizontalSpacing = 5;
			toolbarLayout.verticalSpacing = 5;
			setLayout(toolbarLayout);
		}
	}

}
