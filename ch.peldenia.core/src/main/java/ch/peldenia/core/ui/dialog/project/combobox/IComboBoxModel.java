/*
 * Abstracts a text combo: items, selection by index, text, enable state, and a removable
 * text-change listener.
 */
package ch.peldenia.core.ui.dialog.project.combobox;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IComboBoxModel {

	IDisposable addModelListener(IComboBoxModelListener listener);

	String getText();

	void select(int i);

	void setEnable(boolean value);

	void setItems(String[] items);

	void setText(String text);

}
