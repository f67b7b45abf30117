/*
 * Declares the repository contract for null image actions, with no members beyond the generic
 * repository.
 */
package ch.peldenia.core.repository.nullimageaction;

import ch.peldenia.core.model.image.INullImageAction;
import ch.peldenia.core.repository.IRepository;

public interface INullImageActionRepo extends IRepository<INullImageAction> {

}
