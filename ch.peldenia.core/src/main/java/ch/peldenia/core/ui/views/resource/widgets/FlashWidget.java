/*
 * Thumbnail widget for Flash resources: it takes the resource name as the widget name and always
 * paints the same Flash icon instead of any content from the file.
 */
package ch.peldenia.core.ui.views.resource.widgets;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.ui.ThumbnailWidget;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Flash Widget Implementation.
 */
public class FlashWidget extends ThumbnailWidget {

  /**
   * @param projectResource
   */
  public FlashWidget(final IProjectResource projectResource) {
    super(projectResource.getName());
  }

  /**
   * @see ch.peldenia.thumbviewer.ui.ThumbnailWidget#drawClientContent(ch.peldenia.thumbviewer.model.IDrawContext,
   *      org.eclipse.swt.graphics.Rectangle)
   */
  @Override
  protected void drawClientContent(final IDrawContext context, final Rectangle clipping) {
    // The icon is drawn unscaled at the top-left corner of the clipping area; it comes from the
    // plugin's image lookup, and this widget does not dispose it.
    context.getGC().drawImage(ApplicationPlugin.getImage("icons/resource/flash.png"), clipping.x, clipping.y);
  }
}
