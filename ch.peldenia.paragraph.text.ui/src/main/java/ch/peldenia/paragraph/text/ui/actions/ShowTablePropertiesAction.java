/*
 * Opens a property dialog for the table currently selected in the text paragraph editor,
 * optionally starting on a given tab. runAndOpenTab hands ShowPropertiesDialogAction an
 * IPropertyDisplay which, when asked for its provider, creates a SelectionModel, TableProperties
 * and TableCellProperties around that table and the composer's transaction manager. getDesc
 * assembles from these a description with a table group followed by a cell group, some of whose
 * colour and border sections appear only when TableConstants.isNoneFormater is true for the table.
 * On apply, the dialog listener writes table properties and then cell properties inside one
 * composer transaction.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.SelectionModel;
import ch.peldenia.paragraph.text.ui.table.TableCellProperties;
import ch.peldenia.paragraph.text.ui.table.TableConstants;
import ch.peldenia.paragraph.text.ui.table.TableProperties;
import ch.peldenia.paragraph.text.ui.table.properties.BorderPropertyUI;
import ch.peldenia.paragraph.text.ui.table.properties.CellSelectorProperty;
import ch.peldenia.paragraph.text.ui.table.properties.ColorPropertyUI;
import ch.peldenia.paragraph.text.ui.table.properties.ComplexBorderPropertyUI;
import ch.peldenia.paragraph.text.ui.table.properties.SizePropertyUI;
import ch.peldenia.paragraph.text.ui.table.properties.TableCellAligmentPropertyUI;
import ch.peldenia.paragraph.text.ui.table.properties.TablePropertyUI;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.IPropertyDialogListener;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.dsl.ISectionAddableSetup;
import ch.peldenia.util.ui.swt.SWTHelper;

import com.solbera.swt.composer.ITransactionManager;

import org.eclipse.core.commands.operations.IUndoContext;
import org.w3c.dom.html.HTMLTableElement;

public class ShowTablePropertiesAction extends AbstractPeldeniaAction<TextParagraphEditor> {

    /**
     * Key under which openInTab looks up the registered instance in the paragraph action group.
     */
    public static final String ID = "ch.peldenia.text.showTableProperties";

    /**
     * Keys given to the two colour property UIs, one for the table group and one for the cell
     * group.
     */
    public static final String TEXT_TABLE_COLOR_PROPERTY = "textTableColorProperty";
    public static final String TEXT_TABLE_CELL_COLOR_PROPERTY = "textTableCellColorProperty";

    public static final String TEXT_TABLE_CELL_SIZE_PROPERTY = "textTableCellSizeProperty";

    private static final String TEXT_TABLE_PROPERTY = "textTableProperty";

    private static final String TEXT_TABLE_CELL_ALIGMENT_PROPERTY = "textTableCellAligmentProperty";

    private static final String TEXT_TABLE_COMPLEX_BORDER_PROPERTY = "textTableComplexBorderProperty";

    private static final String TEXT_CELL_SELECTOR_PROPERTY = "textCellSelectorProperty";

    private static final String TEXT_TABLE_SHORT_HAND_BORDER_PROPERTY = "textTableShortHandBorderProperty";

    /**
     * Fetches the instance registered under ID from the part action contributor and opens its
     * dialog at tabIndex; the cast assumes such a registration exists and holds this class.
     */
    public static void openInTab(int tabIndex) {
        ShowTablePropertiesAction action = (ShowTablePropertiesAction) InteractionEnvironment.getPartActionContributor().getAction(
                PartActionContributor.GroupName.PARAGRAPH, ID);
        action.runAndOpenTab(tabIndex);
    }

    /**
     * Hidden from toolbar and menu, so the dialog is reached through run or openInTab.
     */
    public ShowTablePropertiesAction() {
        setVisibleOnToolbar(false);
        setVisibleOnMenu(false);
    }

    @Override
    public void run() {
        // A plain invocation opens the dialog on its first tab.
        runAndOpenTab(0);
    }

    /**
     * The listener brackets an apply in a composer transaction: beginApply opens it and writes
     * table properties before cell properties, and endApply closes it, so both sets of edits land
     * in the same transaction.
     */
    protected IPropertyDialogListener createDialogListener(final TableProperties properties, final TableCellProperties cellProperties) {
        return new IPropertyDialogListener.Adapter() {

            @Override
            public void beginApply() {
                getContext().getComposer().beginTransaction();
                properties.apply();
                cellProperties.apply();
            }

            @Override
            public void endApply() {
                getContext().getComposer().endTransaction();
            }
        };
    }

    /**
     * Each getPropertyDescription call rebuilds the description through getDesc, over the same
     * three objects passed in here.
     */
    protected IPropertyProvider createPropertyProvider(final TableProperties properties, final TableCellProperties cellProperties,
            final SelectionModel model) {
        return new IPropertyProvider() {

            public IPropertyDescription getPropertyDescription() {
                return getDesc(properties, cellProperties, model);
            }
        };
    }

    private ISectionAddableSetup addCellBorderSection(TableCellProperties cellProperties, HTMLTableElement table,
            ISectionAddableSetup setup) {
        // The cell border section is added only when TableConstants.isNoneFormater returns true
        // for the table; otherwise the setup is returned unchanged so the caller's chain still
        // continues.
        if (!TableConstants.isNoneFormater(table)) {
            return setup;
        }
        setup.addSection("cellBorderSection").label(Messages.txt_ui13).description("")
                .customProperty(new ComplexBorderPropertyUI(TEXT_TABLE_COMPLEX_BORDER_PROPERTY, cellProperties));
        return setup;
    }

    private ISectionAddableSetup addCellColorProperty(TableCellProperties cellProperties, HTMLTableElement table,
            ISectionAddableSetup setup) {
        if (!TableConstants.isNoneFormater(table)) {
            return setup;
        }
        setup.customProperty(new ColorPropertyUI(TEXT_TABLE_CELL_COLOR_PROPERTY, cellProperties));
        return setup;
    }

    private void addCellGroup(TableCellProperties cellProperties, SelectionModel model, IPropertyDescriptionSetup setup) {
        // Cell group: a selector section bound to the SelectionModel, then a size section; setup2
        // is the setup returned after the size property is added.
        ISectionAddableSetup setup2 = setup.addGroup(Messages.txt_ui58)
                .addSection("selectorSection").label(Messages.txt_ui59).description(Messages.txt_ui76)
                .customProperty(new CellSelectorProperty(TEXT_CELL_SELECTOR_PROPERTY, model))

                .addSection("sizeSection").label(Messages.txt_ui60).description("")
                .customProperty(new SizePropertyUI(TEXT_TABLE_CELL_SIZE_PROPERTY, cellProperties));

        // addCellColorProperty returns setup2 whether or not it adds the colour control, so the
        // alignment section is always appended after size (and colour when present), with the
        // border section added last.
        addCellColorProperty(cellProperties, model.getTable(), setup2)
                .addSection("textAlignSection").label(Messages.txt_ui61).description("")
                .customProperty(new TableCellAligmentPropertyUI(TEXT_TABLE_CELL_ALIGMENT_PROPERTY, cellProperties));
        addCellBorderSection(cellProperties, model.getTable(), setup2);
    }

    private ISectionAddableSetup addTableBorderSection(TableProperties properties, HTMLTableElement table,
            ISectionAddableSetup setup) {
        if (!TableConstants.isNoneFormater(table)) {
            return setup;
        }
        // Same isNoneFormater gate as the cell border, but the table border uses the shorthand
        // BorderPropertyUI instead of the complex one.
        setup.addSection("borderSection").label(Messages.txt_ui13).description("")
                .customProperty(BorderPropertyUI.createShortHand(TEXT_TABLE_SHORT_HAND_BORDER_PROPERTY, properties));
        return setup;
    }

    private void addTableColorProperty(TableProperties properties, HTMLTableElement table, ISectionAddableSetup setup) {
        if (!TableConstants.isNoneFormater(table)) {
            return;
        }
        setup.customProperty(new ColorPropertyUI(TEXT_TABLE_COLOR_PROPERTY, properties));
    }

    private IPropertyDescriptionSetup addTableGroup(TableProperties properties, HTMLTableElement table, IPropertyDescriptionSetup setup) {
        // The table group always has its default section; colour is added through setup2 before
        // the border section, so it follows the table property.
        ISectionAddableSetup setup2 = setup.addGroup(Messages.txt_ui10)
                .addSection("defaultSection").label(Messages.txt_ui12).description("")
                .customProperty(new TablePropertyUI(TEXT_TABLE_PROPERTY, properties));
        addTableColorProperty(properties, table, setup2);
        addTableBorderSection(properties, table, setup2);
        // Returns the outer setup rather than setup2, so further groups can be added to it.
        return setup;
    }

    private IPropertyDescription getDesc(TableProperties properties, TableCellProperties cellProperties, SelectionModel model) {
        IPropertyDescriptionSetup setup = PeldeniaPropertyDescriptionFactory.setup();
        // The table group is added before the cell group, which fixes their order in the
        // description.
        addTableGroup(properties, model.getTable(), setup);
        addCellGroup(cellProperties, model, setup);
        return setup.asPropertyDescription();
    }

    /**
     * Model and property objects are created in getPropertyProvider, and getDialogDescription
     * passes the fields set there to the listener, so it relies on getPropertyProvider having run
     * first; before that the fields are null.
     */
    private IPropertyDisplay getDisplay(final HTMLTableElement tableElement, final ITransactionManager manager) {
        return new IPropertyDisplay() {
            private SelectionModel fModel;
            private TableProperties fProperties;
            private TableCellProperties fCellProperties;

            public PropertyDialogDescription getDialogDescription() {
                return new PropertyDialogDescription()
                        .setDescription(Messages.txt_ui7)
                        .setShellTitle(Messages.txt_ui8)
                        .setDialogTitle(Messages.txt_ui9)
                        .setUndoContexts(new IUndoContext[] { InjectorProvider.getInstance(IUndoService.class)
                                .getDefaultContext() })
                        .showApplyButton()
                        .pack()
                        .addPropertyDialogListener(createDialogListener(fProperties, fCellProperties));
            }

            public IPropertyProvider getPropertyProvider() {
                // Each call creates a new model and property set, replacing the objects any
                // earlier listener received.
                fModel = new SelectionModel(getContext().getComposer(), tableElement);
                fProperties = new TableProperties(tableElement, manager);
                fCellProperties = new TableCellProperties(fModel, manager);
                return createPropertyProvider(fProperties, fCellProperties, fModel);
            }
        };
    }

    private void runAndOpenTab(final int tabIndex) {
        // The table is read once here and captured by the display; with no table selected the
        // action does nothing.
        final HTMLTableElement tableElement = getContext().getComposer().getSelectedTable();
        if (tableElement == null) {
            return;
        }
        // Building and showing the dialog run inside SWTHelper.runInHourGlassMode.
        SWTHelper.runInHourGlassMode(new Runnable() {
            public void run() {
                ShowPropertiesDialogAction.showDialog(getDisplay(tableElement, getContext().getComposer().getTransactionManager()),
                        tabIndex);
            }
        });
    }

}
