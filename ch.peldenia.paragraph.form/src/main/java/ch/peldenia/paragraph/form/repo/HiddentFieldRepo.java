/*
 * Fetches hidden form fields by id through the injected data service. It passes the concrete
 * HiddenField class, returns the result as IHiddenField, and reports a fixed type id string.
 * Dispose has nothing to release.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.texthidden.HiddenField;
import ch.peldenia.paragraph.form.model.texthidden.IHiddenField;

public class HiddentFieldRepo extends AbstractRepo<IHiddenField> {
    private final IDataService fDataService;

    public HiddentFieldRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IHiddenField get(final int id) {
        return fDataService.get(HiddenField.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.HiddenField";
    }

}
