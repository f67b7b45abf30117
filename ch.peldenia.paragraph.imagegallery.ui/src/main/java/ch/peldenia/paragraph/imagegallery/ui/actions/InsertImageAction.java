/*
 * Undoable action that inserts one media element into the paragraph of an image collection editor.
 * run builds an insert operation from the editor's paragraph and the image, executes it through
 * the base class, and then refreshes the editor's global actions. getUndoContext ties that
 * operation to the undo context of the paragraph's proxy.
 */
package ch.peldenia.paragraph.imagegallery.ui.actions;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.image.collection.operation.OperationUtil;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.collection.ui.ImageCollectionEditor;

import org.eclipse.core.commands.operations.IUndoContext;

public class InsertImageAction extends UndoableAction<ImageCollectionEditor> {
  private final IMediaElement fImage;
  private final ImageCollectionEditor fEditor;

  public InsertImageAction(IMediaElement image, ImageCollectionEditor editor) {
    this.fImage = image;
    this.fEditor = editor;
  }

  public IUndoContext getUndoContext() {
    IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
    IImageCollectionParagraph paragraph = fEditor.getParagraph();
    return undoService.getContextForAggregate(paragraph.getParagraphProxy());
  }

  @Override
  public void run() {
    executeOperation(OperationUtil.createOperationFromNewHandle(fEditor.getParagraph(), fImage));
    // This runs after the operation has executed, so the editor updates against the paragraph with
    // the new image in place.
    fEditor.updateGlobalAction();
  }
}
