package ch.peldenia.paragraph.text.ui.table.properties;

/**
 * Connect the values of the IBorderProperty to the UI properties.
 */
public interface IBorderItemUpdate
{
	/**
	 * Pushes the values currently shown in the controls back into the border model.
	 */
	void writeChangesToModel();
}
