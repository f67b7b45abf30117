package ch.peldenia.paragraph.poll.model.properties.votingStyle;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.DialogTransaction;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.radio.ISelectionChangedListener;
import ch.peldenia.core.ui.controls.radio.RadioGroup;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Property page with one radio per {@link VotingStyle}. The choice goes to a working copy of the
 * paragraph and reaches the real paragraph only when the dialog operation executes.
 */
public class VotingStyleProperty extends PeldeniaCustomProperty {

    /**
     * Execute and redo apply the working copy's voting style to the paragraph, undo applies the
     * snapshot taken when the page was built.
     */
    private static final class Operation implements IDialogOperation {

        private final IPollParagraph fParagraph;
        private final IPollParagraph fOldParagraph;
        private final IPollParagraph fNewParagraph;

        public Operation(IPollParagraph paragraph, IPollParagraph oldParagraph, IPollParagraph newParagraph) {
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
            return fNewParagraph.isIdentical(fParagraph);
        }

        @Override
        public void redo(final IUpdateTransaction transaction) {
            execute(transaction);
        }

        @Override
        public void undo(final IUpdateTransaction transaction) {
            fOldParagraph.apply(transaction, fParagraph);
        }
    }

    private final IPollParagraph fParagraph;
    private final DialogTransaction fTransaction;
    private final IPollParagraph fNewParagraph;
    private final IPollParagraph fOldParagraph;

    public VotingStyleProperty(String id, IPollParagraph paragraph) {
        super(id);
        fParagraph = paragraph;

        fTransaction = new DialogTransaction();
        // Two detached copies, with a null parent, live in the page's own DialogTransaction.
        fNewParagraph = (IPollParagraph) fParagraph.copy(fTransaction, null);
        fOldParagraph = (IPollParagraph) fParagraph.copy(fTransaction, null);
    }

    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        createContent(toolKit, parent);
        return new ApplyAdapterBridge() {
            @Override
            public IDialogOperation getOperation() {
                return new Operation(fParagraph, fOldParagraph, fNewParagraph);
            }
        };
    }

    private void createContent(FormToolkit toolKit, Composite parent) {
        PropertiesDialog.createSpacer(parent);

        final RadioGroup group = new RadioGroup(parent, SWT.NONE);
        group.setLayoutData("growx, wrap");
        Tagger.tag(group, getId());
        // One radio per constant, so a radio's index is the ordinal of its style.
        group.addAll(toolKit, VotingStyle.class);
        group.select(fNewParagraph.getVotingStyle().ordinal(), false);
        group.addSelectionListener(new ISelectionChangedListener() {
            @Override
            public void changed(int index) {
                fNewParagraph.changeVotingStyle(fTransaction, VotingStyle.values()[index]);
            }
        });
    }
}
