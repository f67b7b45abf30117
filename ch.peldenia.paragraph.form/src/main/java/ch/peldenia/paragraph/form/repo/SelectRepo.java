/*
 * Loads select form elements by id through the data service given at construction, using the
 * concrete Select class and returning ISelect, and reports a constant type id; dispose does
 * nothing.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.select.ISelect;
import ch.peldenia.paragraph.form.model.select.Select;

public class SelectRepo extends AbstractRepo<ISelect> {
    private final IDataService fDataService;

    public SelectRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public ISelect get(final int id) {
        return fDataService.get(Select.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.Select";
    }

}
