/*
 * Fetches check box entities by id from the data service supplied at construction, naming the
 * concrete CheckBox class in the lookup, and identifies itself by a fixed type id string.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.checkbox.CheckBox;
import ch.peldenia.paragraph.form.model.checkbox.ICheckBox;

public class CheckBoxRepo extends AbstractRepo<ICheckBox> {
    private final IDataService fDataService;

    public CheckBoxRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public ICheckBox get(final int id) {
        return fDataService.get(CheckBox.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.CheckBox";
    }

}
