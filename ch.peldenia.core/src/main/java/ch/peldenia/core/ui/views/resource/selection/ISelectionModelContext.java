package ch.peldenia.core.ui.views.resource.selection;

/**
 * The grid a selection model moves in: how many elements there are and in how many columns they
 * are laid out.
 */
public interface ISelectionModelContext {

	int getColumnCount();

	int getCount();
}
