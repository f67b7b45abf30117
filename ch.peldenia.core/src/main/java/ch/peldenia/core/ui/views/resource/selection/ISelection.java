package ch.peldenia.core.ui.views.resource.selection;

/**
 * A selection of elements of a media display, given by their indices.
 */
public interface ISelection {

	/**
	 * @return the selected indices in ascending order
	 */
	int[] getIndices();

	/**
	 * @return the index selected last, -1 when the selection is empty
	 */
	int getLastSelected();
}
