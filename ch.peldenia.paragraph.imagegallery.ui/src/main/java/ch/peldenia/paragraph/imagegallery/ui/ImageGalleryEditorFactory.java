/*
 * Supplies the editing UI for image gallery paragraphs: a renderer for the outline and an editor
 * control for the page. getEditorControl builds an ImageCollectionEditor over the paragraph's
 * implementation, passes it an action context that names the insert and move actions by ID, and
 * creates its control under the given parent before returning it.
 */
package ch.peldenia.paragraph.imagegallery.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.image.collection.ui.ImageCollectionEditor;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.ui.actions.MoveLeftAction;
import ch.peldenia.paragraph.imagegallery.ui.actions.MoveRightAction;
import ch.peldenia.paragraph.imagegallery.ui.actions.UIInsertImageAction;

public class ImageGalleryEditorFactory implements IParagraphPresentationFactory {


  @Override
  public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraphImpl) {
    // A new renderer is created on every call; the handle and paragraph implementation are not
    // used.
    return new OutlineRenderer();
  }

  @Override
  public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph) {
    // The cast throws ClassCastException when the proxy's implementation is not an image gallery
    // paragraph.
    ImageCollectionEditor editor = new ImageCollectionEditor((IImageGalleryParagraph) paragraph.getImpl(), getActionContext());
    // The editor's control is built under the given parent here, so the caller receives an editor
    // that already has its control.
    editor.createControl(parent);

    return editor;
  }

  private ImageCollectionEditor.IActionContext getActionContext() {
    // A new anonymous context is made for each editor, and every getter returns a fixed ID
    // constant from the action classes.
    return new ImageCollectionEditor.IActionContext() {

      @Override
      public String getInsertImageActionId() {
        return UIInsertImageAction.ID;
      }

      @Override
      public String getMoveLeftActionId() {
        return MoveLeftAction.ID;
      }

      @Override
      public String getMoveRightActionId() {
        return MoveRightAction.ID;
      }
    };
  }
}
