/*
 * Repository contract for time intervals; it adds nothing beyond the generic repository
 * operations.
 */
package ch.peldenia.core.repository.paragraph.time;

import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.repository.IRepository;

public interface ITimeIntervalRepo extends IRepository<ITimeInterval> {
    // marker interface
}
