/*
 * Exposes a paragraph's HTML for generation; it keeps only the paragraph proxy and reads the
 * content through getParagraph() on each getContent call.
 */
package ch.peldenia.paragraph.html;

import ch.peldenia.core.model.paragraph.GeneratableParagraph;

public class HtmlParagraphGeneratble extends GeneratableParagraph<IHtmlParagraph> {

	public HtmlParagraphGeneratble(IHtmlParagraph par) {
		super(par.getParagraphProxy());
	}

	/**
	 * @return the html content of this paragraph
	 */
	public String getContent() {
		return getParagraph().getContent();
	}
	
	public boolean isFirstWithoutTitle() {
		return false;
	}
}
