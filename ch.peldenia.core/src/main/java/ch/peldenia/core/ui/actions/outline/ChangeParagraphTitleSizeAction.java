/*
 * Works as a drop-down: each time a sub menu is requested, the menu creator builds a fresh menu of
 * radio items, one per TitleSize value, and the item matching the size of the first selected
 * paragraph starts selected. Picking an item calls changeTitleSize, which gathers one
 * ChangeTitleSizeOperation per selected paragraph into a compound operation named after the action
 * text, and run itself does nothing.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.TitleSize;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.ChangeTitleSizeOperation;
import ch.peldenia.core.ui.operations.CompoundDataOperation;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Sets the size of the titles of the selected paragraphs, chosen from a sub menu, as one undoable
 * operation.
 */
public class ChangeParagraphTitleSizeAction extends UndoableAction<IParagraphOutline> {

	public static final String ID = "ChangeParagraphTitleSize"; //$NON-NLS-1$

	/**
	 * The one live sub menu, shared by both getMenu variants and the creator's dispose.
	 */
	private Menu fMenu;

	public ChangeParagraphTitleSizeAction() {
		super(Messages.ChangeParagraphTitleSizeAction_text, IAction.AS_DROP_DOWN_MENU);
		setId(ID);
		setToolBarGroupId("content_id"); //$NON-NLS-1$
		setVisibleOnToolbar(false);
		setSupportsMultiSelection(true);
		setMenuCreator(new IMenuCreator() {

			@Override
			public void dispose() {
				if (fMenu != null) {
					fMenu.dispose();
					fMenu = null;
				}
			}

			@Override
			public Menu getMenu(final Control parent) {
				// The previous menu is disposed before a new one is built, so at most one exists
				// at a time and a menu built for an earlier request does not linger.
				dispose();
				fMenu = new Menu(parent);
				fillMenu(fMenu);
				return fMenu;
			}

			@Override
			public Menu getMenu(final Menu parent) {
				dispose();
				fMenu = new Menu(parent);
				fillMenu(fMenu);
				return fMenu;
			}
		});
	}

	/**
	 * Sets the title size of all selected paragraphs.
	 */
	public void changeTitleSize(final TitleSize size) {
		final Iterator<IParagraphProxy> iterator = getContext().getSelectedParagraphs();
		final CompoundDataOperation operation = new CompoundDataOperation(getText());
		while (iterator.hasNext()) {
			operation.add(new ChangeTitleSizeOperation(size, iterator.next()));
		}
		// With no selected paragraphs nothing is executed, so no empty compound operation runs.
		if (operation.isEmpty()) {
			return;
		}
		executeOperation(operation);
	}

	@Override
	public void run() {
		// the size is chosen from the menu
	}

	private void fillMenu(final Menu menu) {
		final IParagraphProxy selected = getContext() == null ? null : getContext().getSelectedElement();
		for (final TitleSize size : TitleSize.values()) {
			final MenuItem item = new MenuItem(menu, SWT.RADIO);
			item.setText(size.getLabel());
			// equals on the enum value returns false for a null size, so then no item starts
			// selected.
			item.setSelection(selected != null && size.equals(selected.getTitleSizeValue()));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					// SWT fires widgetSelected on radio items both for the item that loses the
					// selection and for the one that gains it, and this check keeps only the newly
					// chosen size.
					if (((MenuItem) e.widget).getSelection()) {
						changeTitleSize(size);
					}
				}
			});
		}
	}
}
