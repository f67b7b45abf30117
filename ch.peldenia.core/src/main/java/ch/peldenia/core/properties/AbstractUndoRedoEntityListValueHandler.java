/*
 * Base list value handler that turns a set of list changes into entity operations inside an update
 * transaction. A first execution creates the selected objects and removes the unselected ones.
 * Undo and redo never create anything anew: they resurrect one side and remove the other.
 * Subclasses supply only the create, remove and resurrect steps.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.List;

public abstract class AbstractUndoRedoEntityListValueHandler extends WlListValueHandler {
  protected abstract void createNewEntities(IUpdateTransaction transaction, List<Object> objectsToCreate);

  @Override
  protected final Changes executeChanges(final IUpdateTransaction transaction, final Changes changes) {
    // Creation runs before removal, and each handler hands back the same Changes object.
    createNewEntities(transaction, changes.getObjectsToSelect());
    removeEntities(transaction, changes.getObjectsToUnselect());
    return changes;
  }

  @Override
  protected final Changes redoChanges(final IUpdateTransaction transaction, final Changes changes) {
    handleUndoRedo(transaction, changes.getObjectsToSelect(), changes.getObjectsToUnselect());
    return changes;
  }

  protected abstract void removeEntities(IUpdateTransaction transaction, List<Object> objectsToRemove);

  protected abstract void resurrectEntities(IUpdateTransaction transaction, List<Object> objectsToResurrect);

  @Override
  protected final Changes undoChanges(final IUpdateTransaction transaction, final Changes changes) {
    // Undo swaps the lists. With selected [A] and unselected [B], execute creates A and removes B,
    // undo resurrects B and removes A, and redo resurrects A and removes B.
    handleUndoRedo(transaction, changes.getObjectsToUnselect(), changes.getObjectsToSelect());
    return changes;
  }

  private void handleUndoRedo(final IUpdateTransaction transaction,
                              final List<Object> objectsToResurrect,
                              final List<Object> objectsToRemove) {
    // Resurrection runs before removal in both undo and redo.
    resurrectEntities(transaction, objectsToResurrect);
    removeEntities(transaction, objectsToRemove);
  }
}
