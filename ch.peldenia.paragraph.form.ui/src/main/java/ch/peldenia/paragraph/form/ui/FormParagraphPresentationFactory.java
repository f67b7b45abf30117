/*
 * Connects the form paragraph type to its UI. The outline gets a FormOutlineRenderer, and the
 * editor is a FormEditor built over the proxy's implementation, which is cast to IFormParagraph.
 */
package ch.peldenia.paragraph.form.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.form.model.IFormParagraph;

public class FormParagraphPresentationFactory implements IParagraphPresentationFactory {

    @Override
    public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraph) {
        return new FormOutlineRenderer();
    }

    @Override
    public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy proxy) {
        // The cast throws ClassCastException for a proxy of any other paragraph type, so this
        // factory relies on receiving only form paragraph proxies.
        FormEditor editor = new FormEditor((IFormParagraph) proxy.getImpl());
        editor.createControl(parent);
        return editor;
    }

}
