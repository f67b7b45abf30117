/*
 * Marks a paragraph as a web search paragraph and fixes the type id that identifies it.
 */
package ch.peldenia.websearch.paragraph.core;

import ch.peldenia.core.model.paragraph.IParagraphImpl;

public interface IWebSearchParagraph extends IParagraphImpl{
	public final static String TYPE_ID = "ch.peldenia.websarch.webSearchParagraph";
}
