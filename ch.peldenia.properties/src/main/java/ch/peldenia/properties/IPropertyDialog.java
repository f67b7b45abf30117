package ch.peldenia.properties;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * The dialog as the rendered properties see it.
 */
public interface IPropertyDialog {

	/**
	 * The disposable is disposed when the dialog closes.
	 */
	void addDisposable(IDisposable disposable);

	IDisposable addPropertyDialogListener(IPropertyDialogListener listener);

	/**
	 * Commits the pending changes and keeps the dialog open.
	 */
	void apply();

	void applyAndClose();

	void enableApply(boolean newState);

	/**
	 * A non-null message blocks apply; null clears the error.
	 */
	void setError(String message);

	void setInformation(String message);

}
