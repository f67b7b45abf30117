/*
 * Provides a toolbar action that is hidden from menus and whose control is an empty composite
 * reporting a fixed size; the composite is built on first request and reused afterwards.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Toolbar control that requests a very large width to fill the remaining
 * toolbar space.
 */
public class ToolbarFiller extends AbstractPeldeniaAction<AbstractPeldeniaPart>
		implements IPeldeniaActionControl {

	/**
	 * Created on the first getActionControl call; later calls return the same composite even when
	 * given a different parent.
	 */
	private Composite fComposite;

	public ToolbarFiller() {
		setVisibleOnMenu(false);
	}

	@Override
	public Control getActionControl(Composite parent) {

		if (fComposite == null) {
			fComposite = new Composite(parent, SWT.NONE) {
				@Override
				public Point computeSize(int wHint, int hHint, boolean changed) {
					// Ignores both hints and reports a width of 5000 and a height of 24 on every
					// call.
					return new Point(5000, 24);
				}

			};
		}
		// Lays out the composite's parent on each call, not only when the composite is first
		// created.
		fComposite.getParent().layout();

		return fComposite;
	}

	/**
	 * Sums the widths of all items in the toolbar registered under the id; an empty toolbar gives
	 * 0.
	 */
	protected int getToolBarSize(String toolBarId) {
		ToolBarManager manager = InjectorProvider.getInstance(
				IActionService.class).getToolbar(toolBarId);
		ToolBar toolbar = manager.getControl();
		ToolItem[] items = toolbar.getItems();
		int width = 0;
		for (ToolItem item : items) {
			width += item.getWidth();
		}
		return width;
	}
}
