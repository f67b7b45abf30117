/*
 * Offers a drop-down toolbar action that either inserts a 3 x 3 HTML table or changes the style
 * class of the selected table in the composer. A plain click runs an insert operation with the
 * "NoneFormater" class. A click on the drop-down arrow opens a TableStyleSelector just below the
 * tool item, preselected with the current table's formatter id. The selector's listener either
 * inserts a new table with the chosen id, or, when a table was selected at opening time and the id
 * differs, sets that table's class attribute through the transaction manager. Every change is
 * wrapped in an IDomOperation and handed to the composer's executeDomOperation.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.paragraph.text.IExtendedHTMLDocument;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.IDomOperation;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.paragraph.text.ui.table.TableConstants;
import ch.peldenia.paragraph.text.ui.table.TextAlign;
import ch.peldenia.paragraph.text.ui.table.VerticalAligment;
import ch.peldenia.paragraph.text.ui.table.control.ISelectorChangeListener;
import ch.peldenia.paragraph.text.ui.table.control.TableStyleSelector;
import ch.peldenia.paragraph.text.ui.table.formatter.FormatRegistry;

import com.solbera.swt.composer.ITransactionManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

public class InsertTableAction extends AbstractPeldeniaAction<TextParagraphEditor> {

    public static final String ID = "ch.peldenia.text.insertTable";
    /**
     * Solid one-pixel black border, written into the inline style of the table and of each cell.
     */
    private static final String DEFAULT_BORDER = "1px solid rgb(0, 0, 0)";

    public InsertTableAction() {
        // The AS_DROP_DOWN_MENU style makes the tool item report clicks on its arrow separately,
        // which runWithEvent checks through event.detail.
        super("", AS_DROP_DOWN_MENU);
        setImageDescriptor(Activator.getImageDescriptor("/icons/table.png")); //$NON-NLS-1$
        setAccelerator(SWT.ALT | 't');
    }

    @Override
    public void bind(IActionContext actionContext) {
        super.bind(actionContext);
    }

    @Override
    public void run() {
        // A fresh Event has detail 0, so running without an event always takes the insert branch
        // and never opens the selector.
        runWithEvent(new Event());
    }

    @Override
    public void runWithEvent(Event event) {
        // SWT.ARROW in detail marks a click on the drop-down arrow; any other click inserts a
        // table with the "NoneFormater" class.
        if (event.detail == SWT.ARROW) {
            arrowClicked(event);
        } else {
            getContext().getComposer().executeDomOperation(
                    createInsertTableOperation("NoneFormater"));
        }
    }

    /**
     * Builds the table in the owner DOM, inserts it at the current selection and returns it, so
     * the insert operation's execute can select it afterwards.
     */
    protected HTMLTableElement insertTable(IExtendedHTMLDocument doc,
            String formatId) {
        Document ownerDoc = doc.getOwnerDoc();
        HTMLTableElement table = (HTMLTableElement) ownerDoc
                .createElement("table");

        InlineCssModel cssModel = new InlineCssModel();
        cssModel.setValue("height", "auto");
        cssModel.setValue("width", "100%");
        cssModel.setValue("border", DEFAULT_BORDER);
        cssModel.setValue("empty-cells", "show");
        table.setAttribute("style", cssModel.getCssString());
        table.setCellPadding("3");
        table.setCellSpacing("0");
        // The formatter id is stored as the table's class, the same attribute that the
        // change-style operation later overwrites.
        table.setClassName(formatId);
        // Rows are placed in an explicit tbody rather than directly under the table.
        Element body = ownerDoc
                .createElement("tbody");
        table.appendChild(body);

        // create 3 x 3 cells
        for (int rowNumber = 0; rowNumber < 3; rowNumber++) {
            HTMLTableRowElement row = (HTMLTableRowElement) ownerDoc
                    .createElement("tr");
            body.appendChild(row);
            // Each cell gets its own CSS model: the default border, left text alignment and top
            // vertical alignment.
            for (int cellNumber = 0; cellNumber < 3; cellNumber++) {
                InlineCssModel cssModelTd = new InlineCssModel();
                cssModelTd.setValue("border", DEFAULT_BORDER)
                        .setValue("text-align",
                                TextAlign.left.getCssPresentation())
                        .setValue("vertical-align",
                                VerticalAligment.Top.getCssPresentation());
                HTMLTableCellElement cell = (HTMLTableCellElement) ownerDoc
                        .createElement("td");
                cell.setAttribute("style", cssModelTd
                        .getCssString());
                // Each cell starts with a single br child rather than being empty.
                cell.appendChild(ownerDoc.createElement("br"));
                row.appendChild(cell);
            }
        }
        getContext().getComposer().insertElementAtSelection(table, false);
        return table;
    }

    private void arrowClicked(Event event) {
        // The cast assumes the arrow event comes from a ToolItem.
        ToolItem item = (ToolItem) event.widget;
        TableStyleSelector styleSelector = new TableStyleSelector(Display
                .getDefault().getActiveShell());
        Rectangle rect = item.getBounds();
        // Converts the item's top-left corner from toolbar coordinates to display coordinates, and
        // the selector then opens rect.height lower. For example, an item at (40, 0) with height
        // 24 on a toolbar at screen (100, 200) opens the selector at (140, 224).
        Point point = item.getParent().toDisplay(rect.x, rect.y);
        HyperComposerAdapter composer = getContext().getComposer();
        // The listener compares against the table captured here; the change-style operation looks
        // up the selected table again when it executes.
        HTMLTableElement selectedTable = composer.getSelectedTable();

        styleSelector.addChangeListener(createChangeListener(selectedTable));
        styleSelector.open(point.x, point.y + rect.height,
                getFormatterId(selectedTable));
    }

    private String getFormatterId(HTMLTableElement selectedTable) {
        // With no table selected, the selector is preselected with the none formatter's id.
        return (selectedTable == null) ? FormatRegistry.sNoneFormater.getId()
                : TableConstants.getFormaterId(selectedTable);
    }

    private ISelectorChangeListener createChangeListener(
            final HTMLTableElement selectedTable) {
        return new ISelectorChangeListener() {

            @Override
            public void selectionChanged(String formatId) {
                if (selectedTable == null) {
                    // insert new table
                    getContext().getComposer().executeDomOperation(
                            createInsertTableOperation(formatId));
                } else {
                    String formaterId = TableConstants
                            .getFormaterId(selectedTable);
                    // Picking the style the table already has returns without executing any
                    // operation.
                    if (formaterId.equals(formatId)) {
                        return;
                    }
                    getContext().getComposer().executeDomOperation(
                            createChangeTableStyleOperation(formatId));
                }
            }
        };
    }

    private IDomOperation createChangeTableStyleOperation(
            final String formatterId) {
        return new IDomOperation() {

            // The class is set through the composer's transaction manager on the table that is
            // selected at execution time.
            public void execute(IExtendedHTMLDocument doc) {
                ITransactionManager mgr = getContext().getComposer()
                        .getTransactionManager();
                HTMLTableElement selectedTable = getContext().getComposer()
                        .getSelectedTable();
                mgr.setAttribute(selectedTable,
                        "class", formatterId);
            }

            public String getLabel() {
                return Messages.txt_ui68;
            }
        };
    }

    private IDomOperation createInsertTableOperation(final String formatId) {
        return new IDomOperation() {

            public void execute(IExtendedHTMLDocument doc) {
                HTMLTableElement table = insertTable(doc, formatId);
                // After insertion the new table becomes the composer's selection.
                getContext().getComposer().select(table);
            }

            public String getLabel() {
                return InsertTableAction.this.getText();
            }
        };
    }
}
