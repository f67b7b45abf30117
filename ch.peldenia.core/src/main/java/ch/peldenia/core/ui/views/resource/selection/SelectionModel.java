package ch.peldenia.core.ui.views.resource.selection;

import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * The selection model of both modes. In single mode shift and ctrl are ignored, so at most one
 * element is selected.
 */
final class SelectionModel implements ISelectionModel {

	private final ISelectionModelContext fContext;
	private final boolean fMultiSelection;
	private final TreeSet<Integer> fSelected = new TreeSet<Integer>();
	private final ListenerList<ISelectionListener> fListeners = new ListenerList<ISelectionListener>();
	private int fLastSelected = -1;
	/**
	 * Start of a shift range.
	 */
	private int fAnchor = -1;
	/**
	 * The index a ctrl mouse down added, which the following mouse up must not take away again.
	 */
	private int fAddedOnMouseDown = -1;

	SelectionModel(ISelectionModelContext context, boolean multiSelection) {
		fContext = context;
		fMultiSelection = multiSelection;
	}

	@Override
	public IDisposable addSelectionListener(ISelectionListener listener) {
		return fListeners.add(listener);
	}

	@Override
	public void adjustSelectionAfterRemoval() {
		int count = fContext.getCount();
		int index = Math.min(fLastSelected, count - 1);
		if (index < 0) {
			clear();
		} else {
			selectOnly(index);
		}
		fireChanged();
	}

	@Override
	public boolean contains(int index) {
		return fSelected.contains(index);
	}

	@Override
	public int getLastSelectedElement() {
		return fLastSelected;
	}

	@Override
	public ISelection getSelection() {
		int[] indices = new int[fSelected.size()];
		int i = 0;
		for (Integer index : fSelected) {
			indices[i++] = index;
		}
		return new Selection(indices, fLastSelected);
	}

	@Override
	public boolean isEmpty() {
		return fSelected.isEmpty();
	}

	@Override
	public Iterator<Integer> iterator() {
		return new TreeSet<Integer>(fSelected).iterator();
	}

	/**
	 * A plain click on a selected element keeps the selection, so several elements can be dragged;
	 * mouseUpClick then reduces it to the clicked element.
	 */
	@Override
	public void mouseDownClick(int index, boolean isConsecutive, boolean isFragmented) {
		fAddedOnMouseDown = -1;
		if (fMultiSelection && isConsecutive && fAnchor != -1) {
			selectRange(fAnchor, index);
		} else if (fMultiSelection && isFragmented) {
			if (!fSelected.contains(index)) {
				fSelected.add(index);
				fAddedOnMouseDown = index;
			}
			fLastSelected = index;
			fAnchor = index;
		} else if (!fSelected.contains(index)) {
			selectOnly(index);
		} else {
			fLastSelected = index;
			fAnchor = index;
		}
		fireChanged();
	}

	@Override
	public void mouseUpClick(int index, boolean isConsecutive, boolean isFragmented) {
		if (!fMultiSelection || isConsecutive) {
			return;
		}
		if (isFragmented) {
			// A ctrl click on an element that was already selected takes it away.
			if (fSelected.contains(index) && index != fAddedOnMouseDown) {
				fSelected.remove(index);
				fLastSelected = fSelected.isEmpty() ? -1 : fSelected.last();
				fireChanged();
			}
			return;
		}
		if (fSelected.size() > 1 && fSelected.contains(index)) {
			selectOnly(index);
			fireChanged();
		}
	}

	@Override
	public void selectAll() {
		int count = fContext.getCount();
		if (!fMultiSelection || count == 0) {
			return;
		}
		fSelected.clear();
		for (int i = 0; i < count; i++) {
			fSelected.add(i);
		}
		if (fLastSelected == -1) {
			fLastSelected = 0;
			fAnchor = 0;
		}
		fireChanged();
	}

	@Override
	public void selectDown(boolean isConsecutive) {
		moveTo(fLastSelected + fContext.getColumnCount(), isConsecutive);
	}

	@Override
	public void selectNext(boolean isConsecutive) {
		moveTo(fLastSelected + 1, isConsecutive);
	}

	@Override
	public void selectPrevious(boolean isConsecutive) {
		moveTo(fLastSelected - 1, isConsecutive);
	}

	@Override
	public void selectUp(boolean isConsecutive) {
		moveTo(fLastSelected - fContext.getColumnCount(), isConsecutive);
	}

	/**
	 * Indices beyond the current elements are dropped.
	 */
	@Override
	public void setSelection(ISelection selection) {
		fSelected.clear();
		int count = fContext.getCount();
		for (int index : selection.getIndices()) {
			if (index >= 0 && index < count) {
				fSelected.add(index);
				if (!fMultiSelection) {
					break;
				}
			}
		}
		int last = selection.getLastSelected();
		if (!fSelected.contains(last)) {
			last = fSelected.isEmpty() ? -1 : fSelected.last();
		}
		fLastSelected = last;
		fAnchor = last;
		fireChanged();
	}

	private void clear() {
		fSelected.clear();
		fLastSelected = -1;
		fAnchor = -1;
	}

	private void fireChanged() {
		for (ISelectionListener listener : fListeners) {
			listener.selectionChanged();
		}
	}

	/**
	 * With nothing selected the first element is selected. A target outside the elements changes
	 * nothing.
	 */
	private void moveTo(int target, boolean isConsecutive) {
		if (fLastSelected == -1) {
			target = 0;
		}
		if (target < 0 || target >= fContext.getCount()) {
			return;
		}
		if (fMultiSelection && isConsecutive && fAnchor != -1) {
			selectRange(fAnchor, target);
		} else {
			selectOnly(target);
		}
		fireChanged();
	}

	private void selectOnly(int index) {
		fSelected.clear();
		fSelected.add(index);
		fLastSelected = index;
		fAnchor = index;
	}

	/**
	 * Selects the indices between the anchor and the index; the anchor stays for the next range.
	 */
	private void selectRange(int anchor, int index) {
		fSelected.clear();
		for (int i = Math.min(anchor, index); i <= Math.max(anchor, index); i++) {
			fSelected.add(i);
		}
		fLastSelected = index;
	}
}
