/*
 * Provides a toolbar action that creates a link around the selected text or edits the link already
 * selected in the composer. bind registers a selection listener, first disposing any earlier
 * registration, so that the label and tooltip switch between the edit texts and the create texts
 * as the selection moves. A new link is created from the dialog's model inside a data-service
 * update, and an anchor for the link id is then inserted through a DOM operation. Editing an
 * existing link does not touch the DOM: it wraps the old and new link models in a
 * CompoundOperation and runs it on the paragraph's undo context.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.properties.operation.CompoundOperation;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.dialog.link.LinkDialog;
import ch.peldenia.paragraph.text.IExtendedHTMLDocument;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.IDomOperation;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.model.dispose.NullDisposable;

import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ISelectionListener;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.w3c.dom.html.HTMLAnchorElement;

public class LinkAction extends AbstractPeldeniaAction<TextParagraphEditor> {

    public static final String ID = "text.setLink";
    /**
     * Starts as a NullDisposable so that the first bind can dispose it without a null check;
     * afterwards it holds the registration of the current selection listener.
     */
    private IDisposable fDisposable = new NullDisposable();

    public LinkAction() {
        setAccelerator(SWT.ALT | 'l');
        setImageDescriptor(Activator.getImageDescriptor("icons/link.png")); //$NON-NLS-1$
        setDisabledImageDescriptor(Activator
                .getImageDescriptor("icons/link_gray.png")); //$NON-NLS-1$
    }

    @Override
    public void bind(IActionContext actionContext) {
        super.bind(actionContext);
        // Removes the listener from any previous binding before adding a new one, so rebinding
        // does not stack listeners.
        fDisposable.dispose();
        fDisposable = getContext().addSelectionListener(new ISelectionListener() {

            public void selectionChanged(ISelection selection) {
                updateText();
            }
        });
    }

    @Override
    public void run() {
        // Uses the same condition as updateText, so the label shown matches the dialog that opens.
        if (getContext().linkSelectedAndEditable()) {
            openChangeLinkDialog();
        } else {
            openNewLinkDialog();
        }
    }

    public void updateText() {
        if (getContext().linkSelectedAndEditable()) {
            setText(Messages.txt_ui0);
            setToolTipText(Messages.txt_ui1);
        } else {
            setText(Messages.txt_ui2);
            setToolTipText(Messages.txt_ui3);
        }
    }

    private void addLink(String selectedText, int linkId) {
        IExtendedHTMLDocument doc = getContext().getComposer().getDocument();
        // The link id is passed as a decimal string, so link 42 gives "42"; openChangeLinkDialog
        // later parses the selected anchor's href back into an int.
        HTMLAnchorElement a = doc
                .createLinkAnchor(Integer.toString(linkId));
        a.appendChild(doc.createTextNode(selectedText));
        getContext().getComposer().insertElementAtSelection(a, true);
    }

    private IDomOperation createAddLinkOperation(final String selectedText,
            final int linkId) {
        return new IDomOperation() {

            @Override
            public void execute(IExtendedHTMLDocument doc) {
                addLink(selectedText, linkId);
            }

            @Override
            public String getLabel() {
                return LinkAction.this.getText();
            }
        };
    }

    private void insertLinkTransactional(String selectedText,
            LinkDialog dialog) {
        // The link entity is created for the current paragraph from the model the user entered in
        // the dialog.
        ILinkProxy link = dialog.getLink().createLink(getContext().getParagraph());
        // With no selected text, the link's own short text representation becomes the anchor text.
        selectedText = (selectedText.length() == 0) ? link
                .getShortTextRepresentation() : selectedText;
        getContext().getComposer().executeDomOperation(
                createAddLinkOperation(selectedText, link.getId()));
    }

    private void openChangeLinkDialog() {
    	HTMLAnchorElement tag = getContext().getComposer().getSelectedLinkTag();
        // The href must hold a decimal id; a non-numeric href makes Integer.parseInt throw
        // NumberFormatException.
        int linkId = Integer.parseInt(tag.getHref());
        IRepoRegistry service = InjectorProvider.getInstance(IRepoRegistry.class);
        ILinkProxy link = (ILinkProxy) service.getEntity("Link", linkId);
        // If no Link entity exists for the id, the dialog is not opened.
        if (link == null) {
            return;
        }
        LinkDialog dialog = new LinkDialog();
        // The model is captured before the dialog is shown and serves as the before state of the
        // DefaultOperation.
        final LinkModel oldModel = link.getLinkModel();

        int activeAnchor = dialog.show(link.getLinkModel());
        // Any return value from show other than this one leaves the link unchanged.
        if (activeAnchor != 9872246) {
            return;
        }
        LinkModel newModel = dialog.getLink();

        IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
        IUndoContext undoContext = undoService.getContextForAggregate(
                getContext().getParagraph().getParagraphProxy());
        
        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        CompoundOperation operation = new CompoundOperation(dataService,
                Messages.txt_ui0);

        operation.add(new DefaultOperation(oldModel, newModel, link));
        // The operation is executed on the paragraph's undo context only when it reports itself
        // dirty; otherwise nothing runs.
        if (operation.isDirty()) {
            PeldeniaWorkbench.executeOperation(operation,
                    new IUndoContext[] { undoContext });
        }
    }

    private void openNewLinkDialog() {
        // The selected text is read before the modal dialog opens.
        String selectedText = getContext().getComposer().getSelectedText();
        final LinkDialog dialog = new LinkDialog();
        int activeAnchor = dialog.show(null);
        if (activeAnchor != 9872246) {
            return;
        }

        // Link creation and anchor insertion run inside one data-service update.
        InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {

            @Override
            public void run(IUpdateTransaction context) {
                insertLinkTransactional(selectedText, dialog);
            }
        });
    }
}
