/*
 * Turns a new list content and selection into an undoable dialog operation. setValue queues the
 * operation in the collector. When it executes, it diffs the new elements and selection against
 * getElements() and getSelectedElements() into a Changes object, which subclasses apply through
 * executeChanges. The Changes returned by executeChanges, redoChanges and undoChanges is kept and
 * passed to the next redo or undo, so subclasses decide what state each step carries forward.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.handler.impl.ListValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.properties.dsl.IChangeable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class WlListValueHandler extends ListValueHandler{

	/**
	 * Four lists describing a list edit: elements to add and remove, and selection entries to
	 * select and unselect; all stay null when built with the no-argument constructor.
	 */
	protected final class Changes{

		private List<Object> fObjectsToAdd;
		private List<Object> fObjectsToRemove;
		private List<Object> fObjectsToSelect;
		private List<Object> fObjectsToUnselect;

		public Changes(){
			// nop
		}

		public Changes(List<Object> objectsToAdd, List<Object> objectsToRemove, List<Object> objectsToSelect, List<Object> objectsToUnselect){
			fObjectsToAdd = objectsToAdd;
			fObjectsToRemove = objectsToRemove;
			fObjectsToSelect = objectsToSelect;
			fObjectsToUnselect = objectsToUnselect;
		}


		public List<Object> getObjectsToAdd() {
			return fObjectsToAdd;
		}
		public List<Object> getObjectsToRemove() {
			return fObjectsToRemove;
		}
		public List<Object> getObjectsToSelect() {
			return fObjectsToSelect;
		}
		public List<Object> getObjectsToUnselect() {
			return fObjectsToUnselect;
		}

		public void setObjectsToAdd(List<Object> objectsToAdd) {
			fObjectsToAdd = objectsToAdd;
		}
		public void setObjectsToRemove(List<Object> objectsToRemove) {
			fObjectsToRemove = objectsToRemove;
		}
		public void setObjectsToSelect(List<Object> objectsToSelect) {
			fObjectsToSelect = objectsToSelect;
		}
		public void setObjectsToUnselect(List<Object> objectsToUnselect) {
			fObjectsToUnselect = objectsToUnselect;
		}

	}

	public void setValue(IChangeCollector collector, Collection<?> list, Collection<?> selectedElements) {
		collector.add(getOperation(list, selectedElements));
	}

	protected abstract Changes executeChanges(IUpdateTransaction updateTransaction, Changes changes);
	
	protected abstract Changes redoChanges(IUpdateTransaction updateTransaction, Changes changes);
	
	protected abstract Changes undoChanges(IUpdateTransaction updateTransaction, Changes changes);


	private IChangeable getOperation(final Collection<?> newElements,
			final Collection<?> newSelectedElements) {
		return new IDialogOperation() {

			private Changes fChanges;

			@Override
			public void execute(IUpdateTransaction updateTransaction) {
				// Current elements and selection are read when execute runs, not when setValue
				// queued the operation; removal starts as a full copy, and whatever is not struck
				// off was dropped.
				List<Object> objectsToAdd = new ArrayList<Object>();
				List<Object> objectsToRemove = new ArrayList<Object>(getElements());
				List<Object> objectsToSelect = new ArrayList<Object>();
				List<Object> objectsToUnselect = new ArrayList<Object>(getSelectedElements());	
				calculateChanges(newElements, objectsToAdd, objectsToRemove);
				calculateChanges(newSelectedElements, objectsToSelect, objectsToUnselect);
				Changes c = new Changes(objectsToAdd, objectsToRemove, objectsToSelect, objectsToUnselect);
				fChanges = executeChanges(updateTransaction, c);
			}
			
			@Override
			public boolean isNop() {
				return false;
			}
			
			@Override
			public void redo(IUpdateTransaction updateTransaction) {
				fChanges = redoChanges(updateTransaction, fChanges);
			}
			
			@Override
			public void undo(IUpdateTransaction updateTransaction) {
				fChanges = undoChanges(updateTransaction, fChanges);
			}
			
			// Each new element that can be removed from itemsToRemove already existed; otherwise
			// it goes to itemsToAdd. Example: current [a, b], new [b, c] gives add [c], remove
			// [a]. remove drops one occurrence per call, so repeats beyond the current count are
			// added.
			private void calculateChanges(Collection<?> newElems, List<Object> itemsToAdd,
					List<Object> itemsToRemove) {
				for (Object element : newElems) {
					if (!itemsToRemove.remove(element)) {
						itemsToAdd.add(element);
					}
				}
			}
		};
	}
	
}
