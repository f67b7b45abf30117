/*
 * Reads time intervals from the data service by id and reports the type id TimeInterval. Disposal
 * does nothing, and every other repository operation comes from AbstractRepo.
 */
package ch.peldenia.core.repository.paragraph.time;

import ch.peldenia.core.model.paragraph.internal.TimeInterval;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;

public class TimeIntervalRepo extends AbstractRepo<ITimeInterval> {

    private final IDataService fDataService;

    public TimeIntervalRepo(IDataService dataService) {
        fDataService = dataService;
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#dispose()
     */
    @Override
    public void dispose() {
        // noop
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#get(int)
     */
    @Override
    public ITimeInterval get(int id) {
        // Loads by the concrete TimeInterval class while returning the ITimeInterval interface.
        return fDataService.get(TimeInterval.class, id);
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#getTypeId()
     */
    @Override
    public String getTypeId() {
        // Fixed type id string reported for this repo.
        return "TimeInterval";
    }

}
