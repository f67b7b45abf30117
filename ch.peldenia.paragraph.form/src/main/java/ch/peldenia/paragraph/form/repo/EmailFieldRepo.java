/*
 * Looks up e-mail form fields by id through the data service handed to the constructor. It
 * requests the concrete EmailField class and returns it as IEmailField. The type id is a fixed
 * string and dispose does nothing.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.email.EmailField;
import ch.peldenia.paragraph.form.model.email.IEmailField;

public class EmailFieldRepo extends AbstractRepo<IEmailField> {
    private final IDataService fDataService;

    public EmailFieldRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IEmailField get(final int id) {
        return fDataService.get(EmailField.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.EmailField";
    }

}
