/*
 * Undoable action, bound to Alt+Right and hidden from menus, that moves the editor's selected
 * image usage right within its paragraph through a MoveRightOperation.
 */
package ch.peldenia.paragraph.imagegallery.ui.actions;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.image.collection.operation.MoveRightOperation;
import ch.peldenia.image.collection.ui.ImageCollectionEditor;

import org.eclipse.swt.SWT;

public class MoveRightAction extends UndoableAction<ImageCollectionEditor> {

  /**
   * ImageGalleryEditorFactory passes this ID to the editor as its move-right action.
   */
  public static final String ID = "ch.peldenia.paragraph.imagegallery.ui.moveRight";

  public MoveRightAction() {
    setVisibleOnMenu(false);
  }

  @Override
  public int getAccelerator() {
    return SWT.ALT | SWT.ARROW_RIGHT;
  }

  @Override
  public void run() {
    IImageUsage selection = getContext().getSelection();
    // With no selection, no operation is created or executed.
    if (selection == null) {
      return;
    }
    MoveRightOperation operation = new MoveRightOperation(
        getContext().getParagraph(),
        selection);

    executeOperation(operation);
  }
}
