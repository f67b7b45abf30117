/*
 * Toolbar drop-down action that adds hidden-field rows of two kinds, date/time and IP address. It
 * is its own IMenuCreator. Each getMenu call disposes the previous menu and builds a new one with
 * both items. runWithEvent opens that menu under the tool item. Selecting an item runs a row
 * factory that inserts a hidden-field row after the selection, names it, and sets its type.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.FormFactory;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.texthidden.HiddenFieldType;
import ch.peldenia.paragraph.form.model.texthidden.IHiddenField;
import ch.peldenia.paragraph.form.ui.nls.Messages;
import ch.peldenia.paragraph.form.ui.operations.IRowFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;

public class AddHiddenFieldAction extends AbstractAddRowAction implements IMenuCreator {

	/**
	 * The menu built most recently. It is disposed when the next menu is built or when the action
	 * is disposed.
	 */
	private Menu fMenu;

	public AddHiddenFieldAction() {
		// Registers itself as menu creator, so the framework asks this action for its drop-down
		// menu.
		setMenuCreator(this);
	}

	@Override
	public void dispose() {
		// Returns early when no menu exists, so repeated dispose calls do nothing.
		if (fMenu == null) {
			return;
		}
		fMenu.dispose();
		fMenu = null;
	}

	@Override
	public Menu getMenu(final Control parent) {
		// The old menu is disposed before a new one is made, so at most one menu from this action
		// is alive.
		if (fMenu != null) {
			fMenu.dispose();
		}
		fMenu = new Menu(parent);
		addItems();
		return fMenu;
	}

	@Override
	public Menu getMenu(final Menu parent) {
		if (fMenu != null) {
			fMenu.dispose();
		}
		fMenu = new Menu(parent);
		addItems();
		return fMenu;
	}

	@Override
	public int getStyle() {
		return IAction.AS_DROP_DOWN_MENU;
	}

	/**
	 * event.widget is cast to ToolItem, so this only works when the action fires from a tool item.
	 * The menu is placed at the item's bottom-left corner in display coordinates: an item at (40,
	 * 0) with height 22 maps point (40, 22) through toDisplay.
	 */
	@Override
	public void runWithEvent(final Event event) {
		ToolItem item = (ToolItem) event.widget;
		Menu m = getMenu(item.getParent());
		if (m != null) {
			Rectangle b = item.getBounds();
			Point p = item.getParent().toDisplay(new Point(b.x, b.y + b.height));
			m.setLocation(p.x, p.y);
			m.setVisible(true);
			return;
		}
	}

	private void addDateTime() {
		MenuItem item = new MenuItem(fMenu, SWT.PUSH);
		item.setText(Messages.form_ui12);
		// Only a plain selection adds a row; default selection does nothing.
		item.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}

			@Override
			public void widgetSelected(final SelectionEvent event) {
				executeDateTimeOperation();
			}
		});
	}

	private void addIpAddress() {
		MenuItem item = new MenuItem(fMenu, SWT.PUSH);
		item.setText(Messages.form_ui11);
		item.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}

			@Override
			public void widgetSelected(final SelectionEvent event) {
				executeIpAddressOperation();
			}
		});
	}

	/**
	 * The call order fixes the menu order: date/time comes first, then IP address.
	 */
	private void addItems() {
		addDateTime();
		addIpAddress();
	}

	private void executeDateTimeOperation() {
		IRowFactory factory = new IRowFactory() {
			@Override
			public List<IRow> addRows(final IUpdateTransaction tx) {
				List<IRow> rows = new ArrayList<IRow>();
				IRow newRow = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.HiddenField", getContext().getSelectionIndex() + 1, tx);
				newRow.changeLabel(tx, Messages.form_ui12);
				// The cast relies on a HiddenField row carrying an IHiddenField element.
				IHiddenField hiddenField = (IHiddenField) newRow.getElement();
				// The type is stored as the enum ordinal, so reordering the HiddenFieldType
				// constants would change what existing stored values mean.
				hiddenField.changeType(tx, HiddenFieldType.DATE_TIME.ordinal());
				rows.add(newRow);
				return rows;
			}
		};
		// The row label reuses the menu text form_ui12, and the undo entry is named form_ui13.
		run(factory, Messages.form_ui13);
	}

	private void executeIpAddressOperation() {
		IRowFactory factory = new IRowFactory() {
			@Override
			public List<IRow> addRows(final IUpdateTransaction tx) {
				List<IRow> rows = new ArrayList<IRow>();
				IRow newRow = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.HiddenField", getContext().getSelectionIndex() + 1, tx);
				newRow.changeLabel(tx, Messages.form_ui11);
				IHiddenField hiddenField = (IHiddenField) newRow.getElement();
				hiddenField.changeType(tx, HiddenFieldType.IP_ADDRESS.ordinal());
				rows.add(newRow);
				return rows;
			}
		};
		run(factory, Messages.form_ui14);
	}
}
