/*
 * Plugs the access paragraph into the page editor UI. Outlines get an AccessOutlineRenderer that
 * draws nothing, and editors get an AccessParagraphEditor built on the paragraph's implementation.
 */
package ch.peldenia.access.paragraph.ui;

import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;

public class PresentationFactory implements IParagraphPresentationFactory {

    public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraphImpl) {
        return new AccessOutlineRenderer();
    }

    public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph) {
        // Casts getImpl() to IAccessParagraph, so it expects the proxy of an access paragraph; an
        // implementation of any other type throws ClassCastException. createControl runs against
        // the parent before the editor is returned.
        AccessParagraphEditor editor = new AccessParagraphEditor((IAccessParagraph) paragraph.getImpl());
        editor.createControl(parent);
        return editor;
    }
}
