/*
 * Receives the configuration id picked in the table style popup.
 */
package ch.peldenia.paragraph.text.ui.table.control;

public interface ISelectorChangeListener {

	public void selectionChanged(final String selection);

}
