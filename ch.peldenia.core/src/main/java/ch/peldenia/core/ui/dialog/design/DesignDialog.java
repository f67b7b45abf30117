/*
 * Shows a dialog for picking a design and one of its themes: a table on the left lists one entry
 * per design, and a theme widget on the right shows the themes of the selected design. The caller
 * passes the current design to open, and createDialogArea then uses it to preselect its row and
 * theme. Designs come from the design extension service and are grouped by design id into a map
 * that both the content provider and the selection listener read. Rows are custom-drawn by a pair
 * of paint listeners.
 */
package ch.peldenia.core.ui.dialog.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignExtensionService;
import ch.peldenia.util.ui.swt.Tagger;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DesignDialog extends PeldeniaDialog
{

    public static final String DESIGN_DIALOG_TABLE = "DesignDialogTable";
    private TableViewer fDesignViewer;
    private Map<String, List<IDesignTheme>> fDesignModel;
    private ThemeImageWidget fThemeImageWidget;
    private IDesignTheme fPreviousDesign;

    /**
     * Returns the theme the widget currently marks; this is valid only after createDialogArea has
     * created the widget.
     */
    public IDesignTheme getCurrentDesign()
    {
        return fThemeImageWidget.getCurrentTheme();
    }

    /**
     * Must be called on the UI thread with a non-null design whose id is among the loaded designs,
     * since createDialogArea looks that id up; the plain open() leaves fPreviousDesign unset.
     */
    public int open(IDesignTheme currentDesign)
    {
        fPreviousDesign = currentDesign;

        // asyncExec defers the runnable until the event loop started by super.open runs, by which
        // time the table exists and has its selection.
        Display.getCurrent().asyncExec(new Runnable()
        {

            @Override
            public void run()
            {
                // wait briefly before scrolling the selected design into view
                int duration = 250;
                try
                {
                    Thread.sleep(duration, 0);
                }
                catch (InterruptedException e)
                {
                }

                fDesignViewer.getTable().showSelection();
            }
        });

        return super.open();
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);
        Composite dialogContentParent = new Composite(composite, SWT.BORDER);
        dialogContentParent.setBackground(dialogContentParent.getDisplay()
                        .getSystemColor(SWT.COLOR_WHITE));

        setFillGridData(dialogContentParent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        dialogContentParent.setLayout(layout);

        Table table = new Table(dialogContentParent, SWT.FULL_SELECTION);
        Tagger.tag(table, DESIGN_DIALOG_TABLE);
        table.setLinesVisible(false);
        table.setHeaderVisible(false);

        GridData data = new GridData(GridData.FILL_VERTICAL);
        data.widthHint = 211;
        table.setLayoutData(data);
        table.setToolTipText("");

        TableColumn column1 = new TableColumn(table, SWT.NONE);
        column1.setText("Designs");
        column1.setWidth(210);

        // Every row gets the same 210 by 150 size, which leaves room for the name and the 170 by
        // 100 preview drawn by DesignTablePainter.
        table.addListener(SWT.MeasureItem, new Listener()
        {
            public void handleEvent(Event event)
            {
                event.width = 210;
                event.height = 150;
            }
        });

        fDesignViewer = new TableViewer(table);
        // This comparator sorts rows by label text with the collator, so it sets the displayed
        // order; hash lookup needs IDesignTheme equality to be consistent.
        fDesignViewer.setComparator(new ViewerComparator(Collator.getInstance()));
        fDesignViewer.setUseHashlookup(true);
        fDesignViewer.setContentProvider(new DesignContentProvider());
        fDesignViewer.setLabelProvider(new DesignLabelProvider());

        fDesignViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {

            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                IStructuredSelection selection = (IStructuredSelection) event
                                .getSelection();
                if (selection.isEmpty())
                {
                    return;
                }
                IDesignTheme firstElement = (IDesignTheme) selection
                                .getFirstElement();
                // The first element represents its design; the full theme list for that id comes
                // from fDesignModel, so the model must be set before any selection is made.
                List<IDesignTheme> designThemes = fDesignModel.get(firstElement
                                .getDesignId());
                fThemeImageWidget.setThemes(designThemes);
                // The project's own design keeps the project's theme marked.
                fThemeImageWidget.setSelection(firstElement.getDesignId().equals(
                                fPreviousDesign.getDesignId()) ? fPreviousDesign : firstElement);
            }
        });

        // EraseItem draws the cell background and suppresses the native selection highlight;
        // PaintItem then draws the name and preview.
        table.addListener(SWT.PaintItem, getTablePainter());
        table.addListener(SWT.EraseItem, getTableBackgroundPainter());

        fDesignModel = buildDesignModel();
        fDesignViewer.setInput(fDesignModel);

        // The widget must exist before the selection below, because the selection listener calls
        // into it.
        fThemeImageWidget = new ThemeImageWidget(dialogContentParent, SWT.NONE);
        fThemeImageWidget.setLayoutData(new GridData(GridData.FILL_BOTH));

        List<IDesignTheme> designThemes = fDesignModel.get(fPreviousDesign.getDesignId());
        // reveal is false; scrolling is done by the deferred runnable in open. The listener then
        // marks the previous theme.
        fDesignViewer.setSelection(new StructuredSelection(designThemes.get(0)),
                                   false);
        fThemeImageWidget.setSelection(fPreviousDesign);

        setTitleImage(ApplicationPlugin.getDefault().get("logoWithShadow"));
        getShell().setText(Messages.d1);
        setTitle(Messages.d2);
        setMessage(Messages.d3,
                   IMessageProvider.INFORMATION);

        return composite;
    }

    @Override
    protected int shellHeight()
    {
        return 800;
    }

    @Override
    protected int shellWidth()
    {
        return 1030;
    }

    /**
     * Groups every design from the service by design id, keeping service order within each group;
     * for example, themes A and C of design x and B of design y give {x=[A, C], y=[B]}. Lists are
     * never empty, which DesignContentProvider relies on, and the HashMap's key order is
     * unspecified, so sorting happens later.
     */
    private Map<String, List<IDesignTheme>> buildDesignModel()
    {
        IDesignExtensionService service = InjectorProvider
                        .getInstance(IDesignExtensionService.class);

        Map<String, List<IDesignTheme>> model = new HashMap<String, List<IDesignTheme>>();

        for (IDesignTheme designTheme : service.getAllDesigns())
        {
            List<IDesignTheme> designThemes = model
                            .get(designTheme.getDesignId());

            if (designThemes == null)
            {
                designThemes = new ArrayList<IDesignTheme>();

                model.put(designTheme.getDesignId(), designThemes);
            }

            designThemes.add(designTheme);
        }

        return model;
    }

    private Listener getTableBackgroundPainter()
    {
        return new DialogTableSelectionPainter(fDesignViewer.getTable());
    }

    private Listener getTablePainter()
    {
        return new DesignTablePainter(fDesignViewer);
    }
}
