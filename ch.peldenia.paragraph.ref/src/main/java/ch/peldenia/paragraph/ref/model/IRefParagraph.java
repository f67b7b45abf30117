/*
 * Contract for a paragraph that points at another paragraph through a navigation link: it exposes
 * the link, resolves the link's target as a paragraph proxy, and retargets it inside an update
 * transaction.
 */
package ch.peldenia.paragraph.ref.model;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IRefParagraph extends IParagraphImpl {
	public static final String TYPE_ID = "ch.peldenia.paragraph.ref";

	INavigationLink getNavigationLink();

	IParagraphProxy getTargetParagraph();

	void changeTarget(IUpdateTransaction trx, IParagraphProxy paragraph);
	
}
