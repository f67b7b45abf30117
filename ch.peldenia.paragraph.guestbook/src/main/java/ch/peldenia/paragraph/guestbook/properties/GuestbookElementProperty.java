/*
 * A properties-dialog page for a guestbook paragraph that shows one checkbox per guestbook
 * element. Every click edits a working copy made in a private DialogTransaction and leaves the
 * live paragraph unchanged. When the dialog asks for its operation, the page returns an Operation.
 * Running it applies the working copy to the live paragraph, and undoing it applies a snapshot
 * taken when the page was built. Name and message are always shown checked and disabled. Date/time
 * and IP reflect their current state but are disabled.
 */
package ch.peldenia.paragraph.guestbook.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.DialogTransaction;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.PaintListenerProvider;
import ch.peldenia.paragraph.guestbook.model.GuestbookElements;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GuestbookElementProperty extends PeldeniaCustomProperty {
    /**
     * Undoable dialog operation holding three paragraphs: the live one, the snapshot made at
     * construction, and the edited working copy. execute and redo both push the working copy onto
     * the live paragraph.
     */
    private static final class Operation implements IDialogOperation {

        private final IGuestbookParagraph fParagraph;
        private final IGuestbookParagraph fOldParagraph;
        private final IGuestbookParagraph fNewParagraph;

        public Operation(IGuestbookParagraph paragraph, IGuestbookParagraph oldParagraph,
                IGuestbookParagraph newParagraph) {
            fParagraph = paragraph;
            fOldParagraph = oldParagraph;
            fNewParagraph = newParagraph;
        }

        @Override
        public void execute(final IUpdateTransaction transaction) {
            fNewParagraph.apply(transaction, fParagraph);
        }

        @Override
        public boolean isNop() {
            // Reports nothing to do when the working copy still matches the live paragraph, for
            // example after a box is ticked and then unticked.
            return fNewParagraph.isIdentical(fParagraph);
        }

        @Override
        public void redo(final IUpdateTransaction transaction) {
            execute(transaction);
        }

        @Override
        public void undo(final IUpdateTransaction transaction) {
            // Restores the live paragraph from the snapshot copied before any checkbox was
            // clicked.
            fOldParagraph.apply(transaction, fParagraph);
        }
    }

    private final IGuestbookParagraph fParagraph;
    /**
     * Private transaction that owns both copies and receives every checkbox change, keeping edits
     * apart from the live paragraph until the operation runs.
     */
    private final DialogTransaction fTransaction;
    /**
     * Working copy that the checkboxes read their initial state from and write to.
     */
    private final IGuestbookParagraph fNewParagraph;
    /**
     * Untouched snapshot of the paragraph as it was when the page was created, used only for undo.
     */
    private final IGuestbookParagraph fOldParagraph;

    public GuestbookElementProperty(String id, IGuestbookParagraph paragraph) {
        super(id);
        fParagraph = paragraph;

        fTransaction = new DialogTransaction();
        // Both copies are made with a null parent in the dialog transaction. They are never
        // attached to the live paragraph's owner.
        fNewParagraph = (IGuestbookParagraph) fParagraph.copy(fTransaction, null);
        fOldParagraph = (IGuestbookParagraph) fParagraph.copy(fTransaction, null);
    }

    /**
     * Builds the controls, then returns a bridge that creates a fresh Operation each time the
     * dialog asks, always from the current working copy.
     */
    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        createContent(toolKit, parent);
        return new ApplyAdapterBridge() {
            @Override
            public IDialogOperation getOperation() {
                return createOperation();
            }
        };
    }

    /**
     * Creates a form-styled check button with the given label and initial checked state.
     */
    private Button createButton(Composite parent, final String name, boolean selection, FormToolkit toolkit) {
        Button button = toolkit.createButton(parent, name, SWT.CHECK);
        button.setText(name);
        button.setSelection(selection);
        return button;
    }

    private void createCaptchaProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        // Label comes from the live paragraph's row, while the checked state comes from the
        // working copy.
        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isCaptchaActive(), toolkit);

        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Writes the new checkbox state into the working copy at once. The live paragraph
                // changes only when the operation executes.
                fNewParagraph.changeCaptchaActive(fTransaction, button.getSelection());
            }

        });

        createImageLabel(composite, row);
    }

    private void createContent(FormToolkit toolkit, Composite parent) {
        // A spacer goes above the page, then a composite that grows horizontally and ends its line
        // in the parent's layout.
        PropertiesDialog.createSpacer(parent);
        Composite composite = toolkit.createComposite(parent);
        composite.setLayoutData("growx, wrap");
        // Two columns with no insets. Each create*Property call adds exactly two cells, a checkbox
        // and an image label, so every element fills one grid row.
        composite.setLayout(new MigLayout("wrap 2, fill, ins 0"));
        toolkit.adapt(composite);
        toolkit.paintBordersFor(composite);

        // Rows are looked up by GuestbookElements ordinal, so the paragraph's row order must match
        // the enum order. Changing the enum shifts which row each checkbox is labelled from.
        createDropDownTitleProperty(composite, fParagraph.getRowElement(GuestbookElements.salutation.ordinal()),
                toolkit);
        createNameProperty(composite, fParagraph.getRowElement(GuestbookElements.name.ordinal()), toolkit);
        createEmailProperty(composite, fParagraph.getRowElement(GuestbookElements.mail.ordinal()), toolkit);
        createWebsiteProperty(composite, fParagraph.getRowElement(GuestbookElements.website.ordinal()), toolkit);
        createLocationProperty(composite, fParagraph.getRowElement(GuestbookElements.location.ordinal()), toolkit);
        createDateTimeProperty(composite, fParagraph.getRowElement(GuestbookElements.date.ordinal()), toolkit);
        createIpProperty(composite, fParagraph.getRowElement(GuestbookElements.ip.ordinal()), toolkit);
        createTitleProperty(composite, fParagraph.getRowElement(GuestbookElements.title.ordinal()), toolkit);
        createMessageProperty(composite, fParagraph.getRowElement(GuestbookElements.message.ordinal()), toolkit);
        createCaptchaProperty(composite, fParagraph.getRowElement(GuestbookElements.captcha.ordinal()), toolkit);
    }

    private void createDateTimeProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isDateTimeActive(), toolkit);
        // Shown with its current state but disabled, so the listener below cannot fire from user
        // clicks.
        button.setEnabled(false);
        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fNewParagraph.changeDateTimeActive(fTransaction, button.getSelection());
            }

        });
        createImageLabel(composite, row);
    }

    private void createDropDownTitleProperty(Composite composite, final IRow row, final FormToolkit toolkit) {
        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isDropDownTitleActive(), toolkit);
        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fNewParagraph.changeDropDownTitleActive(fTransaction, button.getSelection());
            }

        });
        createImageLabel(composite, row);
    }

    private void createEmailProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isEmailActive(), toolkit);

        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fNewParagraph.changeEmailActive(fTransaction, button.getSelection());
            }

        });

        createImageLabel(composite, row);
    }

    /**
     * Fills the second grid cell with an empty label whose drawing PaintListenerProvider sets up
     * for this row.
     */
    private void createImageLabel(Composite parent, final IRow row) {
        Label requiredLabel = new Label(parent, SWT.NONE);
        PaintListenerProvider.setup(row, requiredLabel);
    }

    private void createIpProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isIpActive(), toolkit);
        button.setEnabled(false);

        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fNewParagraph.changeIpActive(fTransaction, button.getSelection());
            }

        });
        createImageLabel(composite, row);

    }

    private void createLocationProperty(Composite composite, IRow row, final FormToolkit toolKit) {

        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isLocationActive(), toolKit);

        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do

            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fNewParagraph.changeLocationActive(fTransaction, button.getSelection());
            }

        });
        createImageLabel(composite, row);
    }

    private void createMessageProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        // Message is always shown checked and cannot be changed, so no listener is attached.
        Button button = createButton(composite, row.getLabel(), true, toolkit);
        button.setEnabled(false);
        createImageLabel(composite, row);
    }

    private void createNameProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        // Same fixed, disabled checkbox as the message element.
        Button button = createButton(composite, row.getLabel(), true, toolkit);
        button.setEnabled(false);
        createImageLabel(composite, row);
    }

    /**
     * Shares the same three paragraph instances, so an operation created later sees every edit
     * made to the working copy.
     */
    private IDialogOperation createOperation() {
        return new Operation(fParagraph, fOldParagraph, fNewParagraph);
    }

    private void createTitleProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isTitleActive(), toolkit);

        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fNewParagraph.changeTitleActive(fTransaction, button.getSelection());
            }

        });

        createImageLabel(composite, row);
    }

    private void createWebsiteProperty(Composite composite, IRow row, final FormToolkit toolkit) {
        final Button button = createButton(composite, row.getLabel(), fNewParagraph.isWebsiteActive(), toolkit);

        button.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // nothing to do
            }

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fNewParagraph.changeWebsiteActive(fTransaction, button.getSelection());
            }

        });

        createImageLabel(composite, row);
    }
}
