package ch.peldenia.paragraph.cycler.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.cycler.ICyclerParagraph;

/**
 * <p>
 * Implementation of an Ui factory for the cycler paragraph.
 * </p>
 * 
 */
public class CyclerParagraphPresentationFactory implements IParagraphPresentationFactory {

   /**
    * @param proxy
    * @param paragraph
    * @return the renderer
    */
   public IParagraphOutlineRenderer createRenderer(final IParagraphOutlineHandle proxy,
      final IParagraphImpl paragraph) {
      // Proxy and paragraph are ignored; every cycler outline gets the same fixed renderer.
      return new OutlineRenderer();
   }

   /**
    * @param editor
    * @param proxy
    * @return the editor control.
    */
   public IParagraphEditor getEditorControl(final ParagraphEditorComposite editor, final IParagraphProxy proxy) {
      // The proxy's implementation must be an ICyclerParagraph; any other kind throws
      // ClassCastException here.
      CyclerEditor view = new CyclerEditor((ICyclerParagraph) proxy.getImpl());
      // The control is created before the editor is handed back to the caller.
      view.createControl(editor);
      return view;
   }
}
