/*
 * Joins the model declaration of a paragraph type with its optional UI declaration and forwards
 * queries to the matching one. The model part is fixed at construction; the editor declaration
 * arrives later through setParagraphUiDeclaration, and the UI methods read it directly, so calling
 * them before it is set throws a NullPointerException, except createEditor and hasEditor, which
 * assert with a message naming the type. The paragraph class is cached in fClass by whichever runs
 * first, createInstance or getParagraphClass.
 */
package ch.peldenia.core.services.paragraphs;

import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IActionBars;

public class ParagraphPlugin implements IDisposable {

    /** declaration of ui part for this paragraph */
    private ParagraphEditorDeclaration fParagraphEditorDeclaration;
    /** declaration of model part for this paragraph */
    private final ParagraphDeclaration fParagraphDeclaration;
    /** just a cache for look ups */
    private Class<AbstractParagraphImpl> fClass;

    public ParagraphPlugin(final ParagraphDeclaration paragraphDeclaration) {
        this.fParagraphDeclaration = paragraphDeclaration;
    }

    public void addParagraphEditorActionDeclaration(final ParagraphEditorActionDeclaration actionDeclaration) {
        // The action is stored in the editor declaration and becomes an action object only when
        // that declaration first builds its actions.
        fParagraphEditorDeclaration.addActionDeclaration(actionDeclaration);
    }

    public boolean canBeDisabled() {
        return fParagraphEditorDeclaration.canBeDisabled();
    }

    public boolean canDelete() {
        return fParagraphEditorDeclaration.canDelete();
    }

    public IParagraphEditor createEditor(final IActionBars actionBarsProvider,
            final ParagraphEditorComposite editorControlParent, final IParagraphProxy paragraphProxy) {
        Assert.assertParamNotNull(fParagraphEditorDeclaration,
                "No UI for paragraph " + fParagraphDeclaration.getTypeId());
        // actionBarsProvider must be non-null; the editor itself comes from the editor
        // declaration's shared factory.
        return fParagraphEditorDeclaration.createEditor(actionBarsProvider, editorControlParent, paragraphProxy);
    }

    public IParagraphPresentationFactory createFactory() {
        return fParagraphEditorDeclaration.getFactory();
    }

    @SuppressWarnings("unchecked")
    public AbstractParagraphImpl createInstance() {
        // The runtime class of the created instance fills the cache when the cache is still empty.
        final AbstractParagraphImpl paragraphImpl = fParagraphDeclaration.createParagraphInstance();
        if (fClass == null) {
            fClass = (Class<AbstractParagraphImpl>) paragraphImpl.getClass();
        }

        return paragraphImpl;
    }

    public IParagraphOutlineRenderer createOutlineRenderer(final IParagraphOutlineHandle handle,
            final IParagraphImpl paragraphImpl) {
        return fParagraphEditorDeclaration.createOutlineRenderer(handle, paragraphImpl);
    }

    @Override
    public void dispose() {
        // Disposes only the model declaration, dropping its repository, which is rebuilt on the
        // next use.
        fParagraphDeclaration.dispose();
    }

    public String getDescription() {
        return fParagraphEditorDeclaration.getDescription();
    }

    public List<IPeldeniaAction> getGlobalActions() {
        // Global actions come back as a copy, while getPartActions returns the editor
        // declaration's own list.
        return fParagraphEditorDeclaration.getGlobalActions();
    }

    public ImageDescriptor getImage() {
        return fParagraphEditorDeclaration.getImage();
    }

    public int getIndex() {
        return fParagraphEditorDeclaration.getIndex();
    }

    public String getLabel() {
        return fParagraphEditorDeclaration.getLabel();
    }

    public Class<AbstractParagraphImpl> getParagraphClass() {
        if (fClass == null) {
            // Loading the class through the declaration also builds the repository if it does not
            // exist yet.
            fClass = fParagraphDeclaration.getParagraphClass();
        }
        return fClass;
    }

    public String getParagraphTypeId() {
        return fParagraphDeclaration.getTypeId();
    }

    public List<IPeldeniaAction> getPartActions() {
        return fParagraphEditorDeclaration.getPartActions();
    }

    public String getPropertyInfoText() {
        return fParagraphEditorDeclaration.getPropertyInfoText();
    }

    public IParagraphImplRepo<IParagraphImpl> getReporitory() {
        return fParagraphDeclaration.getRepository();
    }

    public String getTemplatePath() {
        return fParagraphDeclaration.getTemplatePath();
    }

    public boolean hasEditor(final String paraTypeId) {
        Assert.assertParamNotNull(fParagraphEditorDeclaration,
                "No UI for paragraph " + fParagraphDeclaration.getTypeId());
        // Compares the editor's paragraphId with the given id; a missing paragraphId attribute
        // makes this call throw a NullPointerException.
        return fParagraphEditorDeclaration.getParagraphId().equals(paraTypeId);
    }

    public boolean isPersistable() {
        return fParagraphDeclaration.isPersistable();
    }

    public boolean isVisible() {
        // False when the editor's visibility attribute is missing or not "true", which hides the
        // type from getAllParagraphPlugins.
        return fParagraphEditorDeclaration.isVisible();
    }

    public void setParagraphUiDeclaration(final ParagraphEditorDeclaration paragraphEditorDeclaration) {
        fParagraphEditorDeclaration = paragraphEditorDeclaration;
    }

    public boolean supportsCCP() {
        return fParagraphEditorDeclaration.supportsCCP();
    }

}
