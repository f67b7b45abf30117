/*
 * Loads label fields by id from the data service given at construction, using the concrete
 * LabelField class, and identifies itself with a constant type id; dispose performs no cleanup.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.label.ILabelField;
import ch.peldenia.paragraph.form.model.label.LabelField;

public class LabelFieldRepo extends AbstractRepo<ILabelField> {
    private final IDataService fDataService;

    public LabelFieldRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public ILabelField get(final int id) {
        return fDataService.get(LabelField.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.LabelField";
    }

}
