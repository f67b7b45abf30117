/*
 * Lets the user pick the poll's bar design from a table of BarDesign entries and returns the
 * choice as a dialog operation. The constructor snapshots the paragraph's design id into an
 * editable model and an untouched copy. The table listener writes the chosen constant's ordinal
 * into the editable model, and getOperation pairs it with the copy and the paragraph.
 */
package ch.peldenia.paragraph.poll.model.properties.design;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.poll.model.properties.design.tableviewer.PollDesignContentProvider;
import ch.peldenia.paragraph.poll.model.properties.design.tableviewer.PollDesignLabelProvider;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The presentation component for the poll bar design property.
 * 
 */
public class PollDesignProperty extends PeldeniaCustomProperty {

    private FormToolkit fFormToolkit;
    private final IPollParagraph fParagraph;
    /**
     * Edited model, updated by the table listener; fOldPollDesignModel keeps the design id the
     * paragraph had when this property was built.
     */
    private final PollDesignModel fNewPollDesignModel;
    private final PollDesignModel fOldPollDesignModel;

    public PollDesignProperty(String id, IPollParagraph paragraph) {
        super(id);
        fParagraph = paragraph;
        fNewPollDesignModel = new PollDesignModel(paragraph.getBarDesign());
        fOldPollDesignModel = fNewPollDesignModel.getCopy();
    }

    /**
     * Stores the toolkit before createContent runs, because createTable creates its table from it.
     * The bridge builds a new DefaultOperation on each getOperation call, so it carries the latest
     * selection.
     */
    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        fFormToolkit = toolKit;
        createContent(parent);
        ApplyAdapterBridge result = new ApplyAdapterBridge() {

            @Override
            public IDialogOperation getOperation() {
                return new DefaultOperation(fOldPollDesignModel, fNewPollDesignModel, fParagraph);
            }
        };
        return result;
    }

    private void createContent(Composite parent) {
        PropertiesDialog.createSpacer(parent);
        createTable(parent);
    }

    /**
     * Create the table viewer for PollDesignModel
     * 
     * @param parent
     *            parent widget
     */
    private void createTable(Composite parent) {

        // Define table
        Table table = fFormToolkit.createTable(parent, SWT.FULL_SELECTION);
        Tagger.tag(table, getId());
        table.setLayoutData("growx, wrap, h (100%-30)!");
        table.setData("FormWidgetFactory.drawBorder", "textBorder");
        table.setLinesVisible(true);

        // Define table viewer
        final TableViewer viewer = new TableViewer(table);
        viewer.setContentProvider(new PollDesignContentProvider());
        viewer.setLabelProvider(new PollDesignLabelProvider());
        // The input object carries no data; rows come from PollDesignContentProvider. The table is
        // later preselected by using the stored design id as a row index, which points at the
        // saved design only if rows follow BarDesign ordinal order.
        viewer.setInput(new Object()); // dummy input object

        // Add listener
        viewer.addSelectionChangedListener(new ISelectionChangedListener() {

            // An empty selection is ignored, leaving the last chosen id in place. Otherwise the
            // ordinal is stored, so picking aquaGreen, the fourth constant, stores 3.
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                if (selection.isEmpty()) {
                    return;
                }
                BarDesign design = (BarDesign) selection.getFirstElement();

                // Set model
                fNewPollDesignModel.setDesignId(design.ordinal());
            }
        });

        // Set table item
        viewer.getTable().setSelection(fNewPollDesignModel.getDesignId());

        // Column
        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setWidth(513);
    }
}
