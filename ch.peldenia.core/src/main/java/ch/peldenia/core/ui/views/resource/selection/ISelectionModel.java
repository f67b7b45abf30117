package ch.peldenia.core.ui.views.resource.selection;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Keeps which elements of a grid are selected and changes that on mouse clicks and arrow keys.
 * Iterating gives the selected indices in ascending order.
 */
public interface ISelectionModel extends Iterable<Integer> {

	IDisposable addSelectionListener(ISelectionListener listener);

	/**
	 * After elements were removed, selects the element that took the place of the last selected
	 * one, or the last element when that place is gone.
	 */
	void adjustSelectionAfterRemoval();

	boolean contains(int index);

	/**
	 * @return the index selected last, -1 when nothing is selected
	 */
	int getLastSelectedElement();

	ISelection getSelection();

	boolean isEmpty();

	/**
	 * @param isConsecutive
	 *            shift was held: the range from the anchor to the index is selected
	 * @param isFragmented
	 *            ctrl was held: the index is added to the selection
	 */
	void mouseDownClick(int index, boolean isConsecutive, boolean isFragmented);

	void mouseUpClick(int index, boolean isConsecutive, boolean isFragmented);

	void selectAll();

	void selectDown(boolean isConsecutive);

	void selectNext(boolean isConsecutive);

	void selectPrevious(boolean isConsecutive);

	void selectUp(boolean isConsecutive);

	void setSelection(ISelection selection);
}
