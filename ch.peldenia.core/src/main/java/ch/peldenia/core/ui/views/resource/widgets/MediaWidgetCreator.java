/*
 * Visitor over project resources that picks the thumbnail widget class by resource kind. Animated
 * GIFs and still images both get ImageWidget, Flash gets FlashWidget, and undefined types get
 * UndefinedWidget. A caller hands it to a resource's visitor method and then reads getResult. Each
 * visit replaces the previous result, so one creator holds only the widget for the last resource
 * it visited.
 */
package ch.peldenia.core.ui.views.resource.widgets;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceVisitor;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;

/**
 * Creater from widgets.
 */
public class MediaWidgetCreator implements IResourceVisitor {

  private IThumbnailWidget fResult;

  /**
   * @return Result.
   */
  public IThumbnailWidget getResult() {
    // Null until one of the visit methods has run.
    return fResult;
  }

  /**
   * @see ch.peldenia.core.model.resource.IResourceVisitor#visitAnimGif(ch.peldenia.core.model.resource.IProjectResource)
   */
  public void visitAnimGif(final IProjectResource projectResource) {
    // Animated GIFs are shown like still images, as a thumbnail from the image service.
    fResult = new ImageWidget(projectResource);
  }

  /**
   * @see ch.peldenia.core.model.resource.IResourceVisitor#visitFlash(ch.peldenia.core.model.resource.IProjectResource)
   */
  public void visitFlash(final IProjectResource projectResource) {
    fResult = new FlashWidget(projectResource);
  }

  /**
   * @see ch.peldenia.core.model.resource.IResourceVisitor#visitImage(ch.peldenia.core.model.resource.IProjectResource)
   */
  public void visitImage(final IProjectResource projectResource) {
    fResult = new ImageWidget(projectResource);
  }

  /**
   * @see ch.peldenia.core.model.resource.IResourceVisitor#visitUndefined(ch.peldenia.core.model.resource.IProjectResource)
   */
  public void visitUndefined(final IProjectResource projectResource) {
    fResult = new UndefinedWidget(projectResource);
  }
}
