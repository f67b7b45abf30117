/*
 * Base class for paragraph editors that wrap a paragraph of type T. createControl must run first:
 * it stores the composite, asks the subclass init() for its control and attaches an activation
 * listener. bindGui can later move that existing control into another composite. getActionBars and
 * getSite reach the workbench through the stored composite, so they need a context set first.
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;

public abstract class AbstractParagraphEditor<T extends IParagraphImpl> extends AbstractPeldeniaPart implements IParagraphEditor, IModifiablePeldeniaPart {

    private final T                  fParagraph;
    private ParagraphEditorComposite fContext;
    private Control                  fControl;

    public AbstractParagraphEditor(T paragraph) {
        fParagraph = paragraph;

    }

    @Override
    public final void bindGui(ParagraphEditorComposite composite) {
        fContext = composite;
        // fControl is still null until createControl has run, so calling bindGui first fails here.
        fControl.setParent(fContext);
    }

    public void createControl(ParagraphEditorComposite composite) {
        fContext = composite;
        fControl = init();
        registerActivationListener();
    }

    protected void registerActivationListener() {
        if (fControl == null) {
            // This guard makes a null control from init() fail with the editor's class name,
            // instead of failing later inside the listener code.
            throw new IllegalStateException("init() my not return null. Problematic Editor for: " + getClass().getSimpleName());
        }
        ParagraphEditorUtil.addActivationListener(fControl, this);
    }

    @Override
    public void dispose() {

    }

    @Override
    public final IActionBars getActionBars() {
        return fContext.getActionBars();
    }

    @Override
    public final ParagraphEditorComposite getContext() {
        return fContext;
    }

    @Override
    public Control getDisplayControl() {
        return fControl;
    }

    @Override
    public final IParagraphProxy getInput() {
        return fParagraph.getParagraphProxy();
    }

    public final T getParagraph() {
        return fParagraph;
    }

    @Override
    public String getParagraphTypeId() {
        return getParagraph().getTypeId();
    }

    @Override
    public IUndoContext getUndoContext() {
        // The undo context is looked up per paragraph proxy, so editors of the same proxy share
        // one undo history.
        return InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getParagraph().getParagraphProxy());
    }

    @Override
    public void refresh() {

    }

    protected final IEditorSite getSite() {
        // This goes through two levels of context and needs a composite bound to an editor.
        return fContext.getContext().getSite();
    }

    protected abstract Control init();
}
