/*
 * Presentation factory for teaser paragraphs. createRenderer returns a fresh TeaserOutlineRenderer
 * whatever handle or paragraph it is given. getEditorControl builds a TeaserEditor around the
 * proxy's implementation and creates its control under the given parent.
 */
package ch.peldenia.paragraph.teaser.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;

public class TeaserEditorFactory implements IParagraphPresentationFactory {

    @Override
    public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraph) {
        return new TeaserOutlineRenderer();
    }

    @Override
    public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy input) {
        // The cast requires the proxy to hold a teaser paragraph; any other implementation throws
        // ClassCastException.
        TeaserEditor result = new TeaserEditor((ITeaserParagraph) input.getImpl());
        // The control is created before the editor is returned, so callers receive an editor with
        // a ready control.
        result.createControl(parent);

        return result;
    }
}
