package ch.peldenia.core.ui.dialog.project.combobox;

public interface IComboBoxModelListener {

	/**
	 * Receives the combo's full current text after each modification.
	 */
	void modify(String text);

}
