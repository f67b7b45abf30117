/*
 * Receives the index of a content view's new selection.
 */
package ch.peldenia.core.ui.views.editor.page;

public interface IContentViewSelectionListener {

	void selectionChanged(int selectionIndex);
}
