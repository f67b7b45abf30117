package ch.peldenia.paragraph.text.ui;

/**
 * Provides the text content of a paragraph.
 */
public interface ITextContentProvider {

	/**
	 * Returns the text content.
	 */
	public String getText();
}
