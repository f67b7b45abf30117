/*
 * Shows an export dialog where the user chooses to export a page alone or with its children, then
 * picks a target file on OK. create() first lets the inherited setup build the widgets, including
 * the radio buttons made in createDialogArea. It then wraps the OK button, installs the message
 * handler and sets the texts. ExportDialogModel is built last, with this dialog as its context,
 * because the model attaches listeners to the OK and radio models when it is constructed.
 * okPressed fires the OK model's listeners, which ask for the file name, before the dialog closes;
 * callers then read copyChildren and getFileName.
 */
package ch.peldenia.core.ui.dialog.export;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.dialog.project.IDialogInformationHandler;
import ch.peldenia.core.ui.dialog.project.button.AbstractButtonModel;
import ch.peldenia.core.ui.dialog.project.button.ButtonModel;
import ch.peldenia.core.ui.dialog.project.button.IButtonModel;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

public class ExportDialog extends PeldeniaDialog implements IExportDialogModelContext {

    public static final String PROJECT_VIEWER_TAG = "projectViewerTag";
    public static final String WORKSPACE_VIEWER_TAG = "workspaceViewerTag";

    private ButtonModel fBrowseButtonModel;
    private DialogButtonModel fOkButtonModel;
    private IDialogInformationHandler fInformationHandler;
    private ExportDialogModel fExportDialogModel;
    private ButtonModel fRadioButtonPageModel;
    private ButtonModel fRadioButtonPageWithChildrenModel;
    /**
     * Fixed at construction; when false the with-children radio button is disabled, so that choice
     * cannot be selected.
     */
    private final boolean fAllowCopyChildren;

    /**
     * Exposes a standard dialog button, looked up by id on each call, as an IButtonModel. Its
     * listener list is separate from the SWT button's own listeners and runs only when
     * notifyListeners is called, which okPressed does.
     */
    private class DialogButtonModel extends AbstractButtonModel {

        private final int fButtonId;
        private final ListenerList<SelectionListener> fListeners = new ListenerList<SelectionListener>();

        public DialogButtonModel(final int buttonId) {
            fButtonId = buttonId;
        }

        public IDisposable addSelectionListener(final SelectionListener listener) {
            return fListeners.add(listener);
        }

        /**
         * Simulates a click by sending a Selection event to the real button, which reaches the SWT
         * listeners but not those in fListeners.
         */
        public void clicked() {
            final Button button = ExportDialog.this.getButton(fButtonId);
            button.notifyListeners(SWT.Selection, new Event());
        }

        public boolean isEnabled() {
            return ExportDialog.this.getButton(fButtonId).isEnabled();
        }

        /**
         * Listeners receive a null event, so they must not read it.
         */
        public void notifyListeners() {
            for (final SelectionListener listner : fListeners) {
                listner.widgetSelected(null);
            }
        }

        public void setEnbale(boolean value) {
            final Button button = ExportDialog.this.getButton(fButtonId);
            button.setEnabled(value);
        }

    }

    public ExportDialog(final boolean allowCopyChildren) {
        fAllowCopyChildren = allowCopyChildren;
    }

    /**
     * Delegates to the model, so this method and getFileName require create() to have run; before
     * that fExportDialogModel is null.
     */
    public boolean copyChildren() {
        return fExportDialogModel.isCopyChildren();
    }

    @Override
    public void create() {
        // Must run first, because the OK button and the radio button models used below exist only
        // after the inherited setup has built the widgets.
        super.create();
        createOkButtonModel();
        createInformationHandler();
        labelDialog();
        // Constructed last because its constructor registers listeners on getOkModel and on both
        // radio models, and all of them are set by this point.
        fExportDialogModel = new ExportDialogModel(this);
    }

    public IButtonModel getBrowseModel() {
        return fBrowseButtonModel;
    }

    public String getFileName() {
        return fExportDialogModel.getFileName();
    }

    public IDialogInformationHandler getInformationHandler() {
        return fInformationHandler;
    }

    public IButtonModel getOkModel() {
        return fOkButtonModel;
    }

    public IButtonModel getRadioButtonPageModel() {
        return fRadioButtonPageModel;
    }

    public IButtonModel getRadioButtonPageWithChildrenModel() {
        return fRadioButtonPageWithChildrenModel;
    }

    /**
     * Creates and returns the contents of the upper part of this dialog (above
     * the button bar).
     * <p>
     * The <code>Dialog</code> implementation of this framework method creates
     * and returns a new <code>Composite</code> with standard margins and
     * spacing.
     * </p>
     * <p>
     * Subclasses must override this method but may call <code>super</code> as
     * in the following example:
     * </p>
     *
     * <pre>
     * Composite composite = (Composite) super.createDialogArea(parent);
     * //add controls to composite as necessary
     * return composite;
     * </pre>
     *
     * @param parent
     *            the parent composite to contain the dialog area
     * @return the dialog area control
     */
    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);
        final Composite controlsParent = new Composite(composite, SWT.NONE);
        setFillGridData(controlsParent);
        // Two columns with wrap 2: the label spans the first row and each radio button wraps onto
        // its own row. The first three rows get grow priority 0 and the fourth fills the remaining
        // height.
        controlsParent.setLayout(new MigLayout("fill, wrap 2", "", "[growpriority 0] [growpriority 0] [growpriority 0][fill]")); //$NON-NLS-1$ //$NON-NLS-2$
        createControls(controlsParent);

        return composite;
    }

    @Override
    protected void okPressed() {
        // Listeners run before super.okPressed closes the dialog, so the model's file chooser
        // opens while the dialog is still up and stores the chosen name before the caller reads
        // it.
        fOkButtonModel.notifyListeners();
        super.okPressed();
    }

    /**
     * Fixed shell size, kept overridable so subclasses can return other values.
     */
    protected int shellHeight() {
        return 270;
    }

    protected int shellWidth() {
        return 430;
    }

    @SuppressWarnings("null")
    private Button createButton(final Composite parent, final String text, final int style) {
        final Button button = new Button(parent, style);
        button.setText(text);
        // Minimum width of a standard button and size group "button", so every button made here
        // gets one shared size.
        button.setLayoutData("wmin button, sg button"); //$NON-NLS-1$
        return button;
    }

    private void createControls(final Composite parent) {

        createLabel(parent, Messages.d256);
        createExportTypeRadioGroup(parent);
    }

    private void createExportTypeRadioGroup(final Composite parent) {
        // Wraps the SWT radios so ExportDialogModel can listen for the choice; if neither is
        // selected, the model's copy flag stays false.
        fRadioButtonPageModel = new ButtonModel(createRadioButton(parent, Messages.d257));
        fRadioButtonPageWithChildrenModel = new ButtonModel(createRadioButton(parent, Messages.d258));
        fRadioButtonPageWithChildrenModel.setEnbale(fAllowCopyChildren);
    }

    private void createInformationHandler() {
        // Remembers the last information message so that removeAnyErrorOrWarning can clear the
        // error and show that message again.
        fInformationHandler = new IDialogInformationHandler() {

            private String fMessage;

            public void removeAnyErrorOrWarning() {
                showErrorMessage(null);
                setInformationMessage(fMessage);
            }

            public void showErrorMessage(final String message) {
                ExportDialog.this.setErrorMessage(null);
                ExportDialog.this.setErrorMessage(message);
            }

            public void showInformationMessage(final String message) {
                fMessage = message;
                setInformationMessage(message);
            }

            // Warnings replace the shown message but are not stored in fMessage, so
            // removeAnyErrorOrWarning brings back the last information text instead.
            public void showWarningMessage(final String message) {
                ExportDialog.this.setMessage(message, IMessageProvider.WARNING);
            }

            private void setInformationMessage(final String message) {
                ExportDialog.this.setMessage(message, IMessageProvider.INFORMATION);
            }

        };
    }

    @SuppressWarnings("null")
    private void createLabel(final Composite parent, final String labelText) {
        final Label label = new Label(parent, SWT.NONE);
        label.setText(labelText);
        label.setLayoutData("span, aligny top"); //$NON-NLS-1$
    }

    private void createOkButtonModel() {
        fOkButtonModel = new DialogButtonModel(OK);
    }

    @SuppressWarnings("null")
    private Button createRadioButton(final Composite parent, final String text) {
        final Button button = createButton(parent, text, SWT.RADIO);
        // Appends to the base constraints: for example, "wmin button, sg button" becomes "wmin
        // button, sg button, paragraph, wrap, growx", which adds a paragraph gap, ends the row and
        // widens the button.
        button.setLayoutData(button.getLayoutData().toString() + ", paragraph, wrap, growx"); //$NON-NLS-1$
        return button;
    }

    private void labelDialog() {
        // Needs the shell and the OK button, so it works only after super.create() has built them.
        getShell().setText(Messages.d259);
        setTitle(Messages.d260);
        setTitleImage(ApplicationPlugin.getImage("logoWithShadow")); //$NON-NLS-1$
        getButton(OK).setText(Messages.d261);
    }
}
