/*
 * Reads clipping info objects from the data service by id and reports a fixed type id. Disposal
 * does nothing, and the remaining operations come from AbstractRepo.
 */
package ch.peldenia.core.repository.patch.size;

import ch.peldenia.core.model.patch.IClippingInfo;
import ch.peldenia.core.model.patch.internal.ClippingInfo;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;

import com.google.inject.Inject;

public class ClippingInfoRepo extends AbstractRepo<IClippingInfo> implements IClippingInfoRepo {

    private final IDataService fDataService;

    @Inject
    public ClippingInfoRepo(IDataService dataService) {
        fDataService = dataService;
    }
    
    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#dispose()
     */
    @Override
    public void dispose() {
        // NOP
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#get(int)
     */
    @Override
    public IClippingInfo get(int id) {
        // Looks up by the concrete ClippingInfo class while returning the IClippingInfo interface.
        return fDataService.get(ClippingInfo.class, id);
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#getTypeId()
     */
    @Override
    public String getTypeId() {
        // The reported type id is SizePatch, which differs from the ClippingInfo class name.
        return "SizePatch";
    }
}
