/*
 * Creates the outline renderer and editor for default paragraphs. Each createRenderer call returns
 * a new DefaultOutlineRenderer, and getEditorControl builds an editor for the paragraph's
 * implementation and creates its control inside the manager composite.
 */
package ch.peldenia.core.model.paragraph.internal.defaultparagraph;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;

public class DefaultParagraphPresentationFactory implements IParagraphPresentationFactory {

  @Override
  public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraphImpl) {
    return new DefaultOutlineRenderer();
  }

  @Override
  public IParagraphEditor getEditorControl(ParagraphEditorComposite manager, IParagraphProxy paragraph) {

    // The paragraph's implementation must be a DefaultParagraphImpl, otherwise the cast throws
    // ClassCastException.
    DefaultParagraphEditor result= new DefaultParagraphEditor(manager, (DefaultParagraphImpl) paragraph.getImpl());
    result.createControl(manager);
    return result;
  }

}
