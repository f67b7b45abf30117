package ch.peldenia.core.ui.views.resource.selection;

/**
 * Told when the selection of an {@link ISelectionModel} changed.
 */
public interface ISelectionListener {

	void selectionChanged();
}
