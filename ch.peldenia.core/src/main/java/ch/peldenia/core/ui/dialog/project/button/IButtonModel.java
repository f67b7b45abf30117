/*
 * Abstracts a clickable button: listener registration returns a disposable for removal, plus
 * clicking from code and enable state.
 */
package ch.peldenia.core.ui.dialog.project.button;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.events.SelectionListener;

public interface IButtonModel {

	IDisposable addSelectionListener(SelectionListener listener);
	
	IDisposable addListener(Runnable runnable);
	
	void clicked();
	
	boolean isEnabled();
	
	void setEnbale(boolean value);
	
}
