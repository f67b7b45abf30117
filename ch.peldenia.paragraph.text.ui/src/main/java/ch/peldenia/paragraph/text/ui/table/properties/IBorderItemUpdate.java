package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.properties.dsl.IChangeCollector;

/**
 * Connect the values of the IBorderProperty to the UI properties.
 */
public interface IBorderItemUpdate
{
	/**
	 * Pushes the values currently shown in the controls back into the border model.
	 */
	void writeChangesToModel();

	/**
	 * Called when the dialog is confirmed; only the item that is selected adds its changes.
	 */
	void ok(boolean isSelected, IChangeCollector collector);
}
