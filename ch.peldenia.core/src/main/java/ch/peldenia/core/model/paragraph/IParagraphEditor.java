package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;

import org.eclipse.swt.widgets.Control;

/**
 * Editor part for a single paragraph inside a page editor composite.
 */
public interface IParagraphEditor extends IModifiablePeldeniaPart {

    /**
     * Re-parents an already created control. In AbstractParagraphEditor, it fails if
     * createControl() has not run.
     */
    public void bindGui(ParagraphEditorComposite context);

    /**
     * Makes the Paragraph Display its content.
     *
     * @param content The content for the the paragraph
     */
    public void display(IPath content);

    public void dispose();

    /**
     * The parent composite of the editor. Use with caution
     *
     * @return the parent composite
     */
    public ParagraphEditorComposite getContext();

    /**
     * In AbstractParagraphEditor, this is the control returned by init(), and null before
     * createControl().
     */
    public Control getDisplayControl();

    /**
     * Returns the inputs of the editor.
     *
     * @return the content the editor is displaying.
     */
    public IParagraphProxy getInput();

    /**
     * Must provide the type id of the editor.
     *
     * @return The type id
     */
    public String getParagraphTypeId();

    /**
     * This is will be used in case the editor has to update the contents.
     */
    public void refresh();

    /**
     * This notification indicates the paragraph part that the editor part containing the page (or the page itself)
     * has been saved.
     */
    public void saveNotification();

    public void setFocus();
}
