/*
 * Connects the hitcount paragraph type to its UI. createRenderer returns a new
 * HitcountOutlineRenderer on each call and ignores the handle and paragraph, and getEditorControl
 * builds a HitcountEditor and creates its control under the given parent.
 */
package ch.peldenia.paragraph.hitcount.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;

public class HitcountParagraphPresentationFactory implements IParagraphPresentationFactory
{

  public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraphImpl)
  {
    return new HitcountOutlineRenderer();
  }

  public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph)
  {
    // The cast requires the proxy's implementation to be an IHitcountParagraph; any other type
    // throws a ClassCastException.
    HitcountEditor editor = new HitcountEditor((IHitcountParagraph) paragraph.getImpl());
    // Needed here because the editor constructor does not build any controls.
    editor.createControl(parent);
    return editor;
  }
}
