/*
 * Declares the repo contract for hitcount paragraphs and adds a query that lists those in the
 * alive state.
 */
package ch.peldenia.paragraph.hitcount.repo;

import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;

import java.util.List;

public interface IHitcountParagraphRepo extends IParagraphImplRepo<IHitcountParagraph> {

    public List<IHitcountParagraph> selectAllAlive();

}
