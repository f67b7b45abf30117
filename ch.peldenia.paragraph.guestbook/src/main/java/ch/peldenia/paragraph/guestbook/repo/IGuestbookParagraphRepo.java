/*
 * Guestbook paragraph repo contract that adds selectAllAlive, which GuestbookParagraphRepo answers
 * with a query on state.
 */
package ch.peldenia.paragraph.guestbook.repo;

import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;

import java.util.List;

public interface IGuestbookParagraphRepo extends IParagraphImplRepo<IGuestbookParagraph> {
	
	List<IGuestbookParagraph> selectAllAlive();

}
