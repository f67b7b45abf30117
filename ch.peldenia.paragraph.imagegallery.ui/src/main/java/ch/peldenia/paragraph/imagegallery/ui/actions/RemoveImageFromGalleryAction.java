/*
 * Action that removes the editor's selected image from an image gallery paragraph as an undoable
 * operation, triggered by the Delete key or its toolbar icon. run() builds a RemoveImageOperation
 * from the editor context's paragraph and selection, passes it to the inherited executeOperation,
 * then has the editor refresh its global actions.
 */
package ch.peldenia.paragraph.imagegallery.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.image.collection.operation.RemoveImageOperation;
import ch.peldenia.paragraph.imagegallery.ui.ImageGalleryEditor;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;

public class RemoveImageFromGalleryAction extends UndoableAction<ImageGalleryEditor> {

  public static final String ACTIVE_TOOLBAR_IMAGE = "icons/toolbar/delete.png";
  public static final String DISABLED_TOOLBAR_IMAGE = "icons/toolbar/delete_gray.png";
  public static final String ACTIVE_MENU_IMAGE = "icons/delete16.png";

  public static final String ID = "ch.peldenia.paragraph.imagegallery.ui.RemoveImage";

  public RemoveImageFromGalleryAction() {
    this.setImageDescriptor(ApplicationPlugin.getImageDescriptor(ACTIVE_TOOLBAR_IMAGE));
    this.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(DISABLED_TOOLBAR_IMAGE));
    // SWT.DEL makes the Delete key the accelerator for this action.
    this.setAccelerator(SWT.DEL);
    this.setId(ID);
  }

  @Override
  public IPeldeniaAction.PositionHint getHint() {
    return IPeldeniaAction.PositionHint.TOP;
  }

  @Override
  public IUndoContext getUndoContext() {
    IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
    // The undo context comes from the undo service, keyed by the paragraph's proxy; the cast
    // throws ClassCastException if the editor's paragraph is not an image gallery paragraph.
    return undoService.getContextForAggregate(((IImageGalleryParagraph) getContext().getParagraph()).getParagraphProxy());
  }

  @Override
  public void run() {
    IImageUsage image = getContext().getSelection();

    executeOperation(new RemoveImageOperation((IImageGalleryParagraph) getContext().getParagraph(), image));
    // Runs only after the operation has executed, so the refreshed actions see the gallery without
    // the image.
    getContext().updateGlobalAction();

  }

}
