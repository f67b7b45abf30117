/*
 * Removes the images selected in an image collection editor from its paragraph. The run method
 * reads the editor's selected elements, turns each one into a remove operation against the
 * editor's paragraph, groups these into one compound operation, executes it, and then refreshes
 * the editor's global actions. The undo context comes from the undo service for the paragraph's
 * proxy, so removals join the undo history of that paragraph.
 */
package ch.peldenia.paragraph.imagegallery.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.operations.CompoundDataOperation;
import ch.peldenia.image.collection.operation.RemoveImageOperation;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.collection.ui.ImageCollectionEditor;
import ch.peldenia.image.thumbviewer.model.IImageElement;
import ch.peldenia.paragraph.imagegallery.ui.nls.Messages;

import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;

/**
 * Removes every selected image from the paragraph as one undoable step. The Delete key triggers
 * it.
 */
public class RemoveImageAction extends UndoableAction<ImageCollectionEditor> {
  /**
   * Toolbar icon paths are resolved through ApplicationPlugin in the constructor. The gray variant
   * is registered as the disabled image.
   */
  public static final String ACTIVE_TOOLBAR_IMAGE = "icons/toolbar/delete.png";
  public static final String DISABLED_TOOLBAR_IMAGE = "icons/toolbar/delete_gray.png";
  public static final String ACTIVE_MENU_IMAGE = "icons/delete16.png";
  public static final String ID = "ch.peldenia.paragraph.imagegallery.ui.RemoveImage";

  public RemoveImageAction() {
    setImageDescriptor(ApplicationPlugin.getImageDescriptor(ACTIVE_TOOLBAR_IMAGE));
    setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(DISABLED_TOOLBAR_IMAGE));
    setAccelerator(SWT.DEL);
    setId(ID);
  }

  @Override
  public IPeldeniaAction.PositionHint getHint() {
    return IPeldeniaAction.PositionHint.TOP;
  }

  @Override
  public IUndoContext getUndoContext() {
    // The undo service is looked up on each call rather than held in a field, and the paragraph is
    // read from the current context at that moment.
    IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
    IImageCollectionParagraph paragraph = getContext().getParagraph();
    return undoService.getContextForAggregate(paragraph.getParagraphProxy());
  }

  @Override
  public void run() {
    executeOperation(createOperation());
    // This runs after removal, so global actions see the reduced content.
    getContext().updateGlobalAction();
  }

  private AbstractDataUndoOperation createOperation() {
    // The selection is read when the action runs, not when it is built. For example, with two
    // images selected, the compound operation holds two remove operations.
    List<IImageElement> elements = getContext().getSelectedElements();
    return createRemoveImagesOperation(elements);
  }

  private RemoveImageOperation createRemoveImageOperation(IImageUsage imageUsage) {
    IImageCollectionParagraph paragraph = getContext().getParagraph();
    return new RemoveImageOperation(paragraph, imageUsage);
  }

  /**
   * Builds one remove operation per selected element and groups them, so a single undo restores
   * them all. An empty selection yields an empty compound operation.
   */
  private CompoundDataOperation createRemoveImagesOperation(List<IImageElement> elements) {
    CompoundDataOperation result = new CompoundDataOperation(Messages.RemoveImageAction_0, false, true);
    for (IImageElement each : elements) {
      // Each remove operation is given the element's image usage rather than the element itself,
      // and it targets the paragraph that the context returns at build time.
      result.add(createRemoveImageOperation(each.getImageUsage()));
    }
    return result;
  }
}
