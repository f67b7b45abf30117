package ch.peldenia.paragraph.text.ui;

import ch.peldenia.paragraph.text.IExtendedHTMLDocument;

/**
 * Defines an operation that is executed on the DOM.
 */
public interface IDomOperation {

	/**
	 * Returns a human readable label for that operation.
	 * 
	 * @return A human readable label for this operation. Must not be
	 * <code>null</code>.
	 */
	public abstract String getLabel();

	/**
	 * Executes this operation on the DOM.
	 * 
	 * @param doc
	 *            The DOM which should be modified. Must not be <code>null</code>.
	 */
	public abstract void execute(IExtendedHTMLDocument doc);
}
