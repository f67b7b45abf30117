/*
 * Builds a dialog with a workspace combo and Browse button, a single-selection project list, and
 * New, Rename and Delete buttons stacked beside the list, and wraps each widget in a model exposed
 * through IProjectDialogModelContext. create() sets the order: super.create() builds the shell,
 * dialog area and button bar, and then the OK model, message handler and titles are set up. Only
 * after that is ProjectDialogModel built with this dialog, so every model it reads is already in
 * place. Pressing OK notifies the OK model's listeners first and then closes the dialog, and
 * getSelectedProject delegates to that dialog model.
 */
package ch.peldenia.core.ui.dialog.project;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.ui.dialog.project.button.AbstractButtonModel;
import ch.peldenia.core.ui.dialog.project.button.ButtonModel;
import ch.peldenia.core.ui.dialog.project.button.IButtonModel;
import ch.peldenia.core.ui.dialog.project.tableviewer.ComboViewerModel;
import ch.peldenia.core.ui.dialog.project.tableviewer.IComboViewer;
import ch.peldenia.core.ui.dialog.project.tableviewer.IViewerModel;
import ch.peldenia.core.ui.dialog.project.tableviewer.ViewerModel;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

public class ProjectDialog extends PeldeniaDialog implements IProjectDialogModelContext {

    public static final String PROJECT_VIEWER_TAG = "projectViewerTag";

    public static final String WORKSPACE_VIEWER_TAG = "workspaceViewerTag";

    private ComboViewerModel<String> fWorkspaceModel;

    private ButtonModel fBrowseButtonModel;

    private ButtonModel fNewButtonModel;

    private ViewerModel<IFileProject> fProjects;

    private ButtonModel fRenameButtonModel;

    /**
     * Wraps the button bar's OK button by id, looking the widget up on each call, so its methods
     * work only after the button bar exists.
     */
    private DialogButtonModel fOkButtonModel;

    private IDialogInformationHandler fInformationHandler;

    /**
     * Built last in create() and null until then, so getSelectedProject must not be called
     * earlier.
     */
    private ProjectDialogModel fProjectDialogModel;

    private ButtonModel fDeleteButtonModel;

    /**
     * Models a button-bar button reached through getButton(id) rather than a stored widget; its
     * own listeners fire only from notifyListeners.
     */
    private class DialogButtonModel extends AbstractButtonModel {

        private final int fButtonId;

        /**
         * These listeners are not attached to the SWT button; they run only when notifyListeners
         * is called, which okPressed does.
         */
        private final ListenerList<SelectionListener> fListeners = new ListenerList<SelectionListener>();

        public DialogButtonModel(int buttonId) {

            fButtonId = buttonId;

        }

        @Override
        public IDisposable addSelectionListener(SelectionListener listener) {

            return fListeners.add(listener);

        }

        @Override
        public void clicked() {

            // Fires SWT.Selection on the real button, so for OK the dialog's button handling runs,
            // then okPressed, which in turn notifies fListeners.
            getButton(fButtonId).notifyListeners(SWT.Selection, new Event());

        }

        @Override
        public boolean isEnabled() {

            return getButton(fButtonId).isEnabled();

        }

        public void notifyListeners() {

            for (SelectionListener listner : fListeners) {

                // The event passed is null, so listeners must not read it.
                listner.widgetSelected(null);

            }

        }

        @Override
        public void setEnbale(boolean value) {

            getButton(fButtonId).setEnabled(value);

        }

    }

    @Override
    public void create() {

        super.create();

        // Only the id is stored here, but the model's other methods need the button bar that
        // super.create() has just built.
        createOkButtonModel();

        createInformationHandler();

        // Needs the shell and the OK button, which exist only after super.create().
        labelDialog();

        // Created last so the model gets a context whose getters already return the widget models
        // and the message handler.
        fProjectDialogModel = new ProjectDialogModel(this);

    }

    @Override
    public IButtonModel getBrowseModel() {

        return fBrowseButtonModel;

    }

    @Override
    public IButtonModel getDeleteModel() {

        return fDeleteButtonModel;

    }

    @Override
    public IDialogInformationHandler getInformationHandler() {

        return fInformationHandler;

    }

    @Override
    public IButtonModel getNewModel() {

        return fNewButtonModel;

    }

    @Override
    public IButtonModel getOkModel() {

        return fOkButtonModel;

    }

    @Override
    public IViewerModel<IFileProject> getProjects() {

        return fProjects;

    }

    @Override
    public IButtonModel getRenameModel() {

        return fRenameButtonModel;

    }

    public IFileProject getSelectedProject() {

        return fProjectDialogModel.getSelectedProject();

    }

    @Override
    public IComboViewer<String> getWorkspaceModel() {

        return fWorkspaceModel;

    }

    @Override
    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);

        Composite controlsParent = new Composite(composite, SWT.NONE);

        setFillGridData(controlsParent);

        // The layout has two columns, and wrap 2 starts a new row after every two cells; the first
        // column fills, and the second, holding Browse and the button panel, gets no extra width.
        controlsParent.setLayout(new MigLayout("fill, wrap 2", "[fill][growpriority 0]"));

        createControls(controlsParent);

        return composite;

    }

    @Override
    protected void okPressed() {

        // Listeners run before super.okPressed() closes the dialog, while the widgets can still be
        // read.
        fOkButtonModel.notifyListeners();

        super.okPressed();

    }

    protected int shellHeight() {

        return 450;

    }

    protected int shellWidth() {

        return 420;

    }

    private void createBrowseButton(Composite parent) {

        Button button = createButton(parent, Messages.d22);

        fBrowseButtonModel = new ButtonModel(button);

    }

    /**
     * Every button shares one size group, sg button, so all get the same width, and none is
     * narrower than the layout's minimum button width.
     */
    private Button createButton(Composite parent, String text) {

        Button button = new Button(parent, SWT.NONE);

        button.setText(text);

        button.setLayoutData("wmin button, sg button");

        return button;

    }

    private Button createButtonForButtonPanel(Composite parent, String text) {

        Button button = createButton(parent, text);

        // This appends to the String set by createButton. Rows are: label 0, combo and Browse 1,
        // label 2, list 3, so cell 1 3 is beside the list, and flowy stacks each later button
        // below the previous one in that cell.
        button.setLayoutData(button.getLayoutData().toString() + ", cell 1 3, flowy, aligny top");

        return button;

    }

    /**
     * The call order fixes the grid: each spanning label fills a row, the combo and Browse share
     * row 1, and the list takes column 0 of row 3.
     */
    private void createControls(Composite parent) {

        createLabel(parent, Messages.d64);

        createWorkspaceCombo(parent);

        createBrowseButton(parent);

        createLabel(parent, Messages.d65);

        createProjetsViewer(parent);

        createNewButton(parent);

        createRenameButton(parent);

        createDeleteButton(parent);

    }

    private void createDeleteButton(Composite parent) {

        Button button = createButtonForButtonPanel(parent, Messages.d214);

        fDeleteButtonModel = new ButtonModel(button);

    }

    private void createInformationHandler() {

        fInformationHandler = new IDialogInformationHandler() {

            // Remembers the last information message so removeAnyErrorOrWarning can bring it back.
            private String fMessage;

            @Override
            public void removeAnyErrorOrWarning() {

                // Clears the error and then sets the remembered information message again, which
                // also replaces any warning, since only one message is shown at a time.
                showErrorMessage(null);

                setInformationMessage(fMessage);

            }

            @Override
            public void showErrorMessage(String message) {

                // Resetting to null first means the error is set afresh even when the same text
                // repeats.
                setErrorMessage(null);

                setErrorMessage(message);

            }

            @Override
            public void showInformationMessage(String message) {

                fMessage = message;

                setInformationMessage(message);

            }

            @Override
            public void showWarningMessage(String message) {

                // Warnings are not remembered, so a later information message or
                // removeAnyErrorOrWarning replaces them.
                setMessage(message, IMessageProvider.WARNING);

            }

            private void setInformationMessage(String message) {

                setMessage(message, IMessageProvider.INFORMATION);

            }

        };

    }

    private void createLabel(Composite parent, String labelText) {

        Label label = new Label(parent, SWT.NONE);

        label.setText(labelText);

        // The label spans the whole row, so the next control starts a new row.
        label.setLayoutData("span");

    }

    private void createNewButton(Composite parent) {

        Button button = createButtonForButtonPanel(parent, Messages.d23);

        fNewButtonModel = new ButtonModel(button);

    }

    private void createOkButtonModel() {

        // Window.OK and IDialogConstants.OK_ID are both 0, so getButton with this id finds the OK
        // button.
        fOkButtonModel = new DialogButtonModel(Window.OK);

    }

    private void createProjetsViewer(Composite parent) {

        org.eclipse.swt.widgets.List control = new org.eclipse.swt.widgets.List(parent,
                SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);

        // The list height is capped at the container height minus 80 pixels, which leaves room for
        // the rows above it.
        control.setLayoutData("grow, hmax (100%-80px)");

        Tagger.tag(control, PROJECT_VIEWER_TAG);

        control.setFocus();

        ListViewer viewer = new ListViewer(control);

        // Hash lookup speeds up mapping elements to list items, but it needs projects with stable
        // equals and hashCode.
        viewer.setUseHashlookup(true);

        fProjects = new ViewerModel<IFileProject>(viewer);

    }

    private void createRenameButton(Composite parent) {

        Button button = createButtonForButtonPanel(parent, Messages.d24);

        fRenameButtonModel = new ButtonModel(button);

    }

    private void createWorkspaceCombo(Composite parent) {

        // Without READ_ONLY the combo is editable, so a workspace can be typed as well as picked.
        Combo combo = new Combo(parent, SWT.BORDER);

        Tagger.tag(combo, WORKSPACE_VIEWER_TAG);

        ComboViewer viewer = new ComboViewer(combo);

        viewer.setUseHashlookup(true);

        fWorkspaceModel = new ComboViewerModel<String>(viewer);

    }

    private void labelDialog() {

        getShell().setText(Messages.d36);

        setTitle(Messages.d36);

        setTitleImage(ApplicationPlugin.getImage("logoWithShadow"));

        // The OK button is relabelled, which works only once the button bar exists.
        getButton(IDialogConstants.OK_ID).setText(Messages.d66);

    }

}
