package ch.peldenia.paragraph.imagegallery.ui;

import ch.peldenia.image.collection.ui.ImageCollectionEditor;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.ui.actions.MoveLeftAction;
import ch.peldenia.paragraph.imagegallery.ui.actions.MoveRightAction;
import ch.peldenia.paragraph.imagegallery.ui.actions.UIInsertImageAction;

/**
 * The image collection editor of an image gallery paragraph, with its insert and move slots bound
 * to this plugin's action IDs.
 */
public class ImageGalleryEditor extends ImageCollectionEditor {

  private static final IActionContext ACTION_CONTEXT = new IActionContext() {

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

  public ImageGalleryEditor(IImageGalleryParagraph paragraph) {
    super(paragraph, ACTION_CONTEXT);
  }
}
