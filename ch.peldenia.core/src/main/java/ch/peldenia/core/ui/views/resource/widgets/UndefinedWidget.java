/*
 * Thumbnail for resources of unknown type. On the first paint it looks up a file-type image from
 * the extension of the widget name, draws it centred horizontally 30 pixels below the top of the
 * clipping area, and draws the file size centred below it.
 */
package ch.peldenia.core.ui.views.resource.widgets;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;
import ch.peldenia.thumbviewer.ui.ThumbnailWidget;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Repräsentiert einen unbekannten Dateityp.
 */
public class UndefinedWidget extends ThumbnailWidget implements IThumbnailWidget{

  private final String fFileSize;
  private Image fImage;

  public UndefinedWidget(final IProjectResource projectResource) {
    super(projectResource.getName());
    // The size text is wrapped as "(" + size + " )", with a space before the closing bracket.
    fFileSize = "(" + projectResource.getFileSizeAsString() + " )";
  }
  /**
   * @see ch.peldenia.thumbviewer.ui.ThumbnailWidget#dispose()
   */
  @Override
  public void dispose() {
  }
  /**
   * @see ch.peldenia.thumbviewer.ui.ThumbnailWidget#drawClientContent(ch.peldenia.thumbviewer.model.IDrawContext, org.eclipse.swt.graphics.Rectangle)
   */
  @Override
  protected void drawClientContent(IDrawContext context, Rectangle clipping) {
    // The file-type image is looked up once, on the first paint, and reused afterwards.
    if (fImage == null) {
      String extension = FileIO.extractExtension(getName());
      fImage = getImage(extension);
    }
    GC gc = context.getGC();
    // For example, a clipping width of 120 and an image width of 32 put the image at clipping.x +
    // 44.
    gc.drawImage(fImage, clipping.x + (clipping.width - fImage.getImageData().width) / 2, clipping.y + 30);
    // The size text uses the inherited centerText at vertical offset 70, below the image.
    centerText(gc, fFileSize, 70);
  }
  private Image getImage(String extension) {
    return SWTHelper.getFileTypeImage(extension);
  }
  
}
