/*
 * Repository contract for clipping info objects, with no methods of its own.
 */
package ch.peldenia.core.repository.patch.size;

import ch.peldenia.core.model.patch.IClippingInfo;
import ch.peldenia.core.repository.IRepository;

public interface IClippingInfoRepo extends IRepository<IClippingInfo> {
    // marker interface
}
