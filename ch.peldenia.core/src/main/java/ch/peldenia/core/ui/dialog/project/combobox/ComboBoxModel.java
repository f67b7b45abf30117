/*
 * Wraps an SWT Combo behind IComboBoxModel. Most methods pass straight to the widget, while
 * addModelListener turns each text modification into a call that carries the combo's current text.
 */
package ch.peldenia.core.ui.dialog.project.combobox;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;

public class ComboBoxModel implements IComboBoxModel {

	private final Combo fCombo;

	public ComboBoxModel(final Combo combo) {
		fCombo = combo;
	}
	
	public IDisposable addModelListener(final IComboBoxModelListener listener) {
		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// Reads the text when the event fires, so the listener sees the value after the
				// change.
				listener.modify(fCombo.getText());
			}
		};
		fCombo.addModifyListener(modifyListener);
		// Disposing removes exactly this wrapper, which is the only thing registered on the combo.
		return new IDisposable() {
			public void dispose() {
				fCombo.removeModifyListener(modifyListener);
			}
		};
	}
	
	public String getText() {
		return fCombo.getText();
	}

	public void select(final int index) {
		fCombo.select(index);
	}

	public void setEnable(final boolean value) {
		fCombo.setEnabled(value);
	}
	
	public void setItems(final String[] items) {
		fCombo.setItems(items);
	}

	public void setText(final String text) {
		fCombo.setText(text);
	}

}
