/*
 * Thumbnail widget for an icon element. The thumbnail image is built lazily from the element's URL
 * through the image service on the first paint, cached for later paints, and released in dispose.
 */
package ch.peldenia.core.ui.views.resource.widgets;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.ui.views.resource.element.IconElement;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.ui.ThumbnailWidget;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Icon widget.
 */
public class IconWidget extends ThumbnailWidget {

  /**
   * Null until the first paint; after that it is owned by this widget and freed in dispose.
   */
  private Image fImage;
  private final IconElement fElement;

  /**
   * @param element
   */
  public IconWidget(final IconElement element) {
    super(element.getName());
    fElement = element;
  }

  /**
   * @see ch.peldenia.thumbviewer.ui.ThumbnailWidget#dispose()
   */
  @Override
  public void dispose() {
    // Super is disposed first, then the cached image; a widget that was never painted has no image
    // and skips that step.
    super.dispose();
    if (fImage != null) {
      fImage.dispose();
    }
  }

  /**
   * @see ch.peldenia.thumbviewer.ui.ThumbnailWidget#drawClientContent(ch.peldenia.thumbviewer.model.IDrawContext, org.eclipse.swt.graphics.Rectangle)
   */
  @Override
  protected void drawClientContent(final IDrawContext context, final Rectangle clipping) {
    context.getGC().drawImage(getImage(), clipping.x, clipping.y);
  }

  /**
   * Builds the thumbnail at most once per widget, so repeated paints reuse the same SWT image.
   */
  private Image getImage() {
    if (fImage == null) {
      IImageService imageService = InjectorProvider.getInstance(IImageService.class);
      fImage = imageService.createThumbnail(fElement.getUrl());
    }
    return fImage;
  }
}
