/*
 * Edits the date after which a poll can no longer be answered. The constructor snapshots the
 * paragraph's enabled flag and date, and the checkbox and date picker built by renderUi change
 * working copies of both. Each time the dialog asks the returned apply bridge for its operation,
 * an Operation is built from the snapshot and the working values at that moment, so the paragraph
 * itself changes only when that operation runs.
 */
package ch.peldenia.paragraph.poll.model.properties.expirationDate;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.datetime.DateTimePicker;
import ch.peldenia.core.ui.controls.datetime.IDateChangedListener;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.poll.nls.Messages;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Property page for the date after which the poll can no longer be answered: a checkbox switches
 * the expiration on and a date picker chooses the date.
 */
public class ExpirationDateProperty extends PeldeniaCustomProperty {

    /**
     * Captures both states at creation. Execute and redo write the new state, undo the old one.
     */
    private static final class Operation implements IDialogOperation {

        /**
         * The old values are the paragraph's state when the page was built; fEnabled and fDate are
         * the values to write.
         */
        private final IPollParagraph fParagraph;
        private final boolean fOldEnabled;
        private final Date fOldDate;
        private final boolean fEnabled;
        private final Date fDate;

        public Operation(IPollParagraph paragraph, boolean oldEnabled, Date oldDate, boolean enabled, Date date) {
            fParagraph = paragraph;
            fOldEnabled = oldEnabled;
            fOldDate = oldDate;
            fEnabled = enabled;
            fDate = date;
        }

        @Override
        public void execute(IUpdateTransaction transaction) {
            // The flag and the date are always written together, so a date picked while the
            // expiration was off is still stored when the flag is written as false. For example,
            // with old (false, D1), ticking the box and picking D2 makes execute write true and
            // D2, and undo write false and D1.
            fParagraph.changeEnableExpirationDate(transaction, fEnabled);
            fParagraph.changeExpirationDate(transaction, fDate);
        }

        @Override
        public boolean isNop() {
            // Counts as empty only when both the flag and the date match the snapshot; ticking the
            // box and unticking it again without picking another date gives a no-op.
            return fOldEnabled == fEnabled && fOldDate.equals(fDate);
        }

        @Override
        public void redo(IUpdateTransaction transaction) {
            // The operation holds the new values itself, so redo needs nothing from the first run
            // and simply repeats execute.
            execute(transaction);
        }

        @Override
        public void undo(IUpdateTransaction transaction) {
            // Restores the snapshot in the same order as execute, flag first, then date.
            fParagraph.changeEnableExpirationDate(transaction, fOldEnabled);
            fParagraph.changeExpirationDate(transaction, fOldDate);
        }
    }

    /**
     * fOldEnabled and fOldDate keep the values read in the constructor; fEnabled and fDate are
     * changed by the widget listeners and read when getOperation builds an Operation.
     */
    private final IPollParagraph fParagraph;
    private final boolean fOldEnabled;
    private final Date fOldDate;
    private boolean fEnabled;
    private Date fDate;

    public ExpirationDateProperty(String id, IPollParagraph paragraph) {
        super(id);
        fParagraph = paragraph;
        fOldEnabled = paragraph.isEnableExpirationDate();
        fOldDate = paragraph.getExpirationDate();
        fEnabled = fOldEnabled;
        fDate = fOldDate;
    }

    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        createContent(toolKit, parent);
        return new ApplyAdapterBridge() {
            @Override
            public IDialogOperation getOperation() {
                // A fresh Operation is built on each call from the working values as they are at
                // that call, so a change made after one call is picked up by the next.
                return new Operation(fParagraph, fOldEnabled, fOldDate, fEnabled, fDate);
            }
        };
    }

    private void createContent(FormToolkit toolKit, Composite parent) {
        PropertiesDialog.createSpacer(parent);

        final Composite composite = toolKit.createComposite(parent);
        composite.setLayoutData("wrap");
        // The checkbox and the picker sit side by side, centred vertically, 5 pixels apart and
        // flush with the left edge.
        final RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        layout.spacing = 5;
        layout.marginLeft = 0;
        layout.center = true;
        composite.setLayout(layout);

        final Button enableButton = toolKit.createButton(composite, Messages.poll17, SWT.CHECK);
        // The checkbox's tag is the property id with a suffix, so it differs from the picker's
        // tag, which is the id itself.
        Tagger.tag(enableButton, getId() + "_enable");
        enableButton.setSelection(fEnabled);

        final DateTimePicker picker = new DateTimePicker(composite, SWT.NONE, toolKit);
        Tagger.tag(picker, getId());
        picker.setDate(fDate);
        // The picker starts disabled when the expiration is off, the same rule the checkbox
        // listener keeps afterwards.
        picker.setEnabled(fEnabled);

        enableButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fEnabled = enableButton.getSelection();
                // The date can only be chosen while the expiration is switched on.
                picker.setEnabled(fEnabled);
            }
        });
        picker.addDateChangedListener(new IDateChangedListener() {
            @Override
            public void dateChanged(Date date, Calendar calendar) {
                fDate = date;
                // The picker opens again on the chosen date.
                picker.setDate(date);
            }
        });
    }
}
