/*
 * Repository contract typed to ISizePatch, adding no members of its own.
 */
package ch.peldenia.core.repository.patch.size;

import ch.peldenia.core.model.patch.ISizePatch;
import ch.peldenia.core.repository.IRepository;

public interface ISizePatchRepo extends IRepository<ISizePatch> {

}
