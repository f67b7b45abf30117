/*
 * Thumbnail widget for image resources. On the first paint it asks the image service for a
 * thumbnail of the project resource, keeps that image for every later paint, and disposes it
 * together with the widget.
 */
package ch.peldenia.core.ui.views.resource.widgets;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.ui.ThumbnailWidget;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * ImageWidget.
 */
public class ImageWidget extends ThumbnailWidget {

  /**
   * Null until the first paint; the widget owns the image and frees it in dispose.
   */
  private Image fImage;
  private final IProjectResource fProjectResource;

  /**
   * Image Widget.
   * 
   * @param projectResource Resource.
   */
  public ImageWidget(final IProjectResource projectResource) {
    super(projectResource.getName());
    fProjectResource = projectResource;
  }

  /**
   * @see ch.peldenia.thumbviewer.ui.ThumbnailWidget#dispose()
   */
  @Override
  public void dispose() {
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
    // The thumbnail is drawn at the top-left corner of the clipping area, at its own size.
    context.getGC().drawImage(getImage(), clipping.x, clipping.y);
  }

  /**
   * The service call happens only on the first paint, so a widget that is never shown never
   * creates an image.
   */
  private Image getImage() {
    if (fImage == null) {
      IImageService imageService = InjectorProvider.getInstance(IImageService.class);
      fImage = imageService.createThumbnail(fProjectResource);
    }
    return fImage;
  }
}
