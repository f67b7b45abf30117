/*
 * Supplies the array of elements that a content view shows.
 */
package ch.peldenia.core.ui.views.editor.page;

public interface IContentProvider {

	Object[] getElements();
}
