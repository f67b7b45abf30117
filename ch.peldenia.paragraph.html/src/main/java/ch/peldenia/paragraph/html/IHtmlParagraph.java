/*
 * Contract for HTML paragraphs: read the content, change it inside an update transaction, and list
 * resources; TYPE_ID links the repository and the paragraph to one type.
 */
package ch.peldenia.paragraph.html;

import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IHtmlParagraph extends IParagraphImpl {
	static final String TYPE_ID = "ch.peldenia.paragraph.html";
	
	public String getContent();
	public void changeContent(IUpdateTransaction updateTransaction, String newContent);
	
	public IDownloadLink[] getResourcesAsArray();
}
