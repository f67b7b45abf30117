/*
 * Repository contract typed to one IParagraphImpl subtype, adding no methods of its own.
 */
package ch.peldenia.core.repository.paragraph;

import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.repository.IRepository;

public interface IParagraphImplRepo<T extends IParagraphImpl> extends IRepository<T> {
    // marker interface
}
