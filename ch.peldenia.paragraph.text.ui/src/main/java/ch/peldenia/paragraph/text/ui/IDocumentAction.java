/*
 * A single-method callback that performs some work on an IExtendedHTMLDocument.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.paragraph.text.IExtendedHTMLDocument;

public interface IDocumentAction {

	public void execute(IExtendedHTMLDocument doc);
	
}
