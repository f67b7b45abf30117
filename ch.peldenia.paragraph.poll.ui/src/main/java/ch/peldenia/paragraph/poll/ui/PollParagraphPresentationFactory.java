/*
 * Supplies the poll paragraph's outline renderer and editor to the paragraph framework.
 */
package ch.peldenia.paragraph.poll.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.poll.model.IPollParagraph;

public class PollParagraphPresentationFactory implements IParagraphPresentationFactory {

    @Override
    public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraphImpl) {
        // Neither the handle nor the implementation is used; each call yields a new renderer with
        // its own random bar widths.
        return new PollOutlineRenderer();
    }

    @Override
    public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph) {
        // The proxy's implementation must be an IPollParagraph, otherwise the cast throws
        // ClassCastException; the editor is returned only after createControl(parent) has been
        // called on it.
        PollEditor editor = new PollEditor((IPollParagraph) paragraph.getImpl());
        editor.createControl(parent);
        return editor;
    }
}
