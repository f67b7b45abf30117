/*
 * Callback that CList invokes with the newly selected row after each selection.
 */
package ch.peldenia.core.ui.controls.list;

public interface ISelectionListener
{
	void selectionChanged(IRow item);

}
