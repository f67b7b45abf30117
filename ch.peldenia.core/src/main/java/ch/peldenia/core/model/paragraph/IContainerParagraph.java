/*
 * Marks a paragraph that holds its own page content.
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.model.page.IPageContent;

public interface IContainerParagraph extends IParagraphImpl {

    public IPageContent getContent();
}
