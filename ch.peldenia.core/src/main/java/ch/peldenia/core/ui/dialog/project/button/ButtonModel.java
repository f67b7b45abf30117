/*
 * Wraps one SWT Button behind IButtonModel. Each listener registration returns a disposable that
 * removes that same listener, and clicked triggers selection from code.
 */
package ch.peldenia.core.ui.dialog.project.button;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;

public class ButtonModel extends AbstractButtonModel {

	private final Button fButton;

	public ButtonModel(final Button button) {
		fButton = button;
	}

	public IDisposable addSelectionListener(final SelectionListener listener) {
		fButton.addSelectionListener(listener);
		return new IDisposable() {
			public void dispose() {
				fButton.removeSelectionListener(listener);
			}
		};
	}

	public void clicked() {
		// Sends a Selection event with an empty Event, so registered listeners, including
		// Runnables from addListener, run as they would on a real click.
		fButton.notifyListeners(SWT.Selection, new Event());
	}

	public boolean isEnabled() {
		return fButton.isEnabled();
	}

	public void setEnbale(final boolean value) {
		fButton.setEnabled(value);
	}

}
