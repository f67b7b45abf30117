/*
 * Connects page-contents paragraphs to the page editor. createRenderer returns a new outline
 * renderer on every call and ignores both arguments. getEditorControl wraps the proxy's
 * implementation in a PageContentsEditor and has it build its control in the given parent before
 * returning it.
 */
package ch.peldenia.paragraph.pagecontents.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;

public class PageContentsParagraphPresentationFactory implements IParagraphPresentationFactory {

    public IParagraphOutlineRenderer createRenderer (IParagraphOutlineHandle outlineHandle, IParagraphImpl paragraphImpl) {
        return new PageContentsOutlineRenderer();
    }

    public IParagraphEditor getEditorControl (ParagraphEditorComposite parent, IParagraphProxy paragraph) {
        // The cast requires the proxy's implementation to be an IPageContentsParagraph; any other
        // implementation throws a ClassCastException here.
        final PageContentsEditor editor = new PageContentsEditor ((IPageContentsParagraph)paragraph.getImpl());
        editor.createControl(parent);
        return editor;
    }
}
