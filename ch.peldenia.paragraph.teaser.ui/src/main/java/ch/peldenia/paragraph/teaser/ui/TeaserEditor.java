/*
 * Paragraph editor for a teaser paragraph. init builds the global action list, wraps a TeaserView
 * in a fill-layout composite and returns that composite. refresh, saveNotification and dispose
 * then forward to that same view, so they need init to have run first. The global actions come
 * from the paragraph type's plug-in, extended with undo and redo bound to the undo context of the
 * editor input.
 */
package ch.peldenia.paragraph.teaser.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TeaserEditor extends AbstractParagraphEditor<ITeaserParagraph> implements IParagraphEditor {

    /**
     * Created in init; dispose, refresh and saveNotification all dereference it.
     */
    private TeaserView fTeaserView;
    /**
     * Filled by init and null before it runs.
     */
    private List<IPeldeniaAction> fGlobalActions;

    public TeaserEditor(ITeaserParagraph model) {
        super(model);
    }

    @Override
    public void dispose() {
        fTeaserView.dispose();
        super.dispose();
    }

    public List<IPeldeniaAction> getGlobalActions() {
        return fGlobalActions;
    }

    @Override
    public IPropertyDisplay getPropertyDialogDescription() {
        return null;
    }

    @Override
    public Control init() {
        fGlobalActions = initGlobalActions();

        // FillLayout makes the single child, the teaser view's scrolled form, take up the whole
        // composite.
        Composite composite = new Composite(getContext(), SWT.NONE);
        composite.setLayout(new FillLayout());

        fTeaserView = new TeaserView(getParagraph());
        // The activator instance serves as the image provider for every control built inside the
        // view.
        fTeaserView.createPartControl(composite, Activator.getDefault());
        return composite;
    }

    @Override
    public void refresh() {
        fTeaserView.refresh();
    }

    @Override
    public void saveNotification() {
        fTeaserView.saveNotification();
    }

    @Override
    public void setFocus() {
        getDisplayControl().setFocus();
    }

    private List<IPeldeniaAction> initGlobalActions() {
        IParagraphExtensionService paragraphService = InjectorProvider.getInstance(IParagraphExtensionService.class);
        List<IPeldeniaAction> result = paragraphService.getParagraphPlugin(getParagraphTypeId()).getGlobalActions();

        // add defaults
        IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
        // The undo context is looked up for the editor input, so undo and redo act on the same
        // history as changes to that input.
        IUndoContext undoContext = undoService.getContextForAggregate(getInput());
        GlobalActions globalActions = new GlobalActions(undoContext, getSite());
        // Copying into a new ArrayList before adding keeps undo and redo out of the list held by
        // the paragraph plug-in.
        result = new ArrayList<IPeldeniaAction>(result);
        result.add(globalActions.undo);
        result.add(globalActions.redo);

        return result;
    }

}
