package ch.peldenia.core.ui.views.resource.selection;

/**
 * The grid a selection model moves in: how many elements there are and how they are laid out in
 * rows and columns.
 */
public interface ISelectionModelContext {

	int getColumnCount();

	int getColumnIndex(int elementIndex);

	int getCount();

	int getRowIndex(int elementIndex);
}
