/*
 * Adapts a plain Runnable into a selection listener, so subclasses only need to supply
 * addSelectionListener, and callers get back its disposable handle.
 */
package ch.peldenia.core.ui.dialog.project.button;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public abstract class AbstractButtonModel implements IButtonModel {

	public IDisposable addListener(final Runnable runnable) {
		return addSelectionListener(new SelectionListener() {
			
			// Runs only on ordinary selection; default selection is ignored by the empty method
			// below.
			public void widgetSelected(final SelectionEvent e) {
				runnable.run();
			}
			
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});
	}

}
