/*
 * Adds a drop-down toolbar action whose menu offers two preset groups of form rows. Picking an
 * entry builds an IRowFactory that inserts its rows one after another directly after the selected
 * row, and hands it, with a message text, to the inherited run. The menu is built again on each
 * getMenu call after the previous one is disposed, so fMenu holds at most one live menu, which
 * dispose releases.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.FormFactory;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.textarea.ITextArea;
import ch.peldenia.paragraph.form.ui.FormEditor;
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

/**
 * Provides a special {@link IAction} that opens a drop-down menu
 * allowing to insert something.
 *
 */
public class TemplateAction extends AbstractAddRowAction implements IMenuCreator {

    /**
     * The single menu currently owned by this action, replaced on every getMenu call and null
     * before the first call or after dispose.
     */
    private Menu fMenu;

    public TemplateAction() {
        // Registering itself as menu creator lets JFace ask this object for the drop-down menu
        // through the getMenu methods.
        setMenuCreator(this);
    }

    @Override
    public void dispose() {
        // With no menu built yet, or after an earlier dispose, there is nothing to release, so
        // calling dispose twice does no harm.
        if (fMenu == null) {
            return;
        }
        fMenu.dispose();
        // Clearing the field stops a later getMenu from disposing an already disposed menu.
        fMenu = null;
    }

    @Override
    public Menu getMenu(final Control parent) {
        // Disposing the old menu first keeps repeated opens from piling up SWT menus; the items
        // are then created again on the new menu.
        if (fMenu != null) {
            fMenu.dispose();
        }

        fMenu = new Menu(parent);
        addItems();

        return fMenu;
    }

    @Override
    public Menu getMenu(final Menu parent) {
        // Same steps as the Control variant, but the new menu is created under a parent menu
        // instead of a control.
        if (fMenu != null) {
            fMenu.dispose();
        }

        fMenu = new Menu(parent);
        addItems();
        return fMenu;
    }

    public int getStyle() {
        // Makes JFace show this action as a drop-down item instead of a plain push button.
        return IAction.AS_DROP_DOWN_MENU;
    }

    @Override
    public void runWithEvent(final Event event) {
        // The event is expected to come from a toolbar item; the cast gives access to its bounds
        // and its parent toolbar.
        final ToolItem i = (ToolItem) event.widget;
        final Menu m = getMenu(i.getParent());
        if (m != null) {
            final Rectangle b = i.getBounds();
            // The item's bottom-left corner is turned from toolbar coordinates into display
            // coordinates, so the menu opens just below the button; an item at x=40, y=0,
            // height=24 gives the toolbar point (40, 24) before translation.
            Point p = i.getParent().toDisplay(new Point(b.x, b.y + b.height));
            m.setLocation(p.x, p.y);
            m.setVisible(true);
            return;
        }
    }

    /**
     * Adds the contact entry; a default selection is ignored, and only a normal selection runs the
     * insertion.
     */
    private void addContact() {
        final MenuItem item = new MenuItem(fMenu, SWT.PUSH);
        item.setText(Messages.form_ui8);
        item.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                executeContactOperation();
            }

        });
    }

    /**
     * Call order sets menu order: support first, contact second; both need fMenu to exist already.
     */
    private void addItems() {
        addSupport();
        addContact();
    }

    /**
     * Adds the support entry, wired the same way as the contact entry.
     */
    private void addSupport() {
        final MenuItem item = new MenuItem(fMenu, SWT.PUSH);
        item.setText(Messages.form_ui7);
        item.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                executeSupportOperation();
            }

        });
    }

    /**
     * Builds the contact preset of five rows at consecutive positions after the selection; with
     * selection index 2 they land at 3, 4, 5, 6 and 7. Every change goes through the transaction
     * that addRows receives.
     */
    private void executeContactOperation() {
        IRowFactory factory = new IRowFactory() {

            public List<IRow> addRows(IUpdateTransaction transaction) {
                List<IRow> result = new ArrayList<IRow>();
                // Each position is the selection index read again plus a growing offset, so the
                // rows keep the order they are created in.
                IRow row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.TextField", getContext().getSelectionIndex() + 1, transaction);
                row.changeLabel(transaction, Messages.form_t0);
                row.changeRequired(transaction, true);
                result.add(row);

                row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.EmailField", getContext().getSelectionIndex() + 2, transaction);
                row.changeLabel(transaction, Messages.form_t1);
                row.changeRequired(transaction, true);
                result.add(row);

                row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.TextField", getContext().getSelectionIndex() + 3, transaction);
                row.changeLabel(transaction, Messages.form_t4);
                result.add(row);

                row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.TextField", getContext().getSelectionIndex() + 4, transaction);
                row.changeLabel(transaction, Messages.form_t5);
                row.changeRequired(transaction, true);
                result.add(row);

                // The cast requires a row created with the TextArea type to carry an ITextArea
                // element; here it shows 10 visible lines.
                row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.TextArea", getContext().getSelectionIndex() + 5, transaction);
                row.changeLabel(transaction, Messages.form_t3);
                row.changeRequired(transaction, true);
                ITextArea ta = (ITextArea) row.getElement();
                ta.changeVisibleTextAreaRows(transaction, 10);
                result.add(row);

                return result;
            }

        };
        // The inherited run receives both the factory and a message text.
        run(factory, Messages.form_ui10);
    }

    /**
     * Builds the support preset of four rows; with selection index 2 they land at 3 to 6. Its
     * third row is a drop-down, and its text area shows 8 lines instead of 10.
     */
    private void executeSupportOperation() {
        IRowFactory factory = new IRowFactory() {

            public List<IRow> addRows(IUpdateTransaction transaction) {
                List<IRow> result = new ArrayList<IRow>();
                IRow row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.TextField", getContext().getSelectionIndex() + 1, transaction);
                row.changeLabel(transaction, Messages.form_t0);
                row.changeRequired(transaction, true);
                result.add(row);

                row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.EmailField", getContext().getSelectionIndex() + 2, transaction);
                row.changeLabel(transaction, Messages.form_t1);
                row.changeRequired(transaction, true);
                result.add(row);

                row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.DropDown", getContext().getSelectionIndex() + 3, transaction);
                row.changeLabel(transaction, Messages.form_t2);
                // The cast requires a DropDown row to carry an IDropDown element; its entries come
                // from a single message string.
                IDropDown dd = (IDropDown) row.getElement();
                dd.changeEntries(transaction, Messages.form_t6);
                result.add(row);

                row = FormFactory.addNewRow(getContext().getParagraph(), "ch.peldenia.paragraph.form.TextArea", getContext().getSelectionIndex() + 4, transaction);
                row.changeLabel(transaction, Messages.form_t3);
                row.changeRequired(transaction, true);
                ITextArea ta = (ITextArea) row.getElement();
                ta.changeVisibleTextAreaRows(transaction, 8);
                result.add(row);

                return result;
            }

        };
        run(factory, Messages.form_ui9);
    }
}
