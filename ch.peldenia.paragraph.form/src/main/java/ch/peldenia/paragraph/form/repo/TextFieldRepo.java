/*
 * Retrieves text fields by id via the data service supplied at construction, requesting the
 * concrete TextField class and returning ITextField, with a constant type id string; dispose
 * releases nothing.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.textfield.ITextField;
import ch.peldenia.paragraph.form.model.textfield.TextField;

public class TextFieldRepo extends AbstractRepo<ITextField> {
    private final IDataService fDataService;

    public TextFieldRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public ITextField get(final int id) {
        return fDataService.get(TextField.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.TextField";
    }

}
