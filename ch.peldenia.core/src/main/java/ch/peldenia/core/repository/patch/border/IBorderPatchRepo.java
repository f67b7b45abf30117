/*
 * Repository contract typed to IBorderPatch, adding no members of its own.
 */
package ch.peldenia.core.repository.patch.border;

import ch.peldenia.core.model.patch.IBorderPatch;
import ch.peldenia.core.repository.IRepository;

public interface IBorderPatchRepo extends IRepository<IBorderPatch> {
}
