/*
 * Typed repository contract for access paragraphs, with no members beyond the generic paragraph
 * repository.
 */
package ch.peldenia.access.paragraph.core.repo;

import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;

public interface IAccessParagraphRepo extends IParagraphImplRepo<IAccessParagraph> {

}
