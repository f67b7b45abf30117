/*
 * Fetches text areas by id from the injected data service, naming the concrete TextArea class and
 * returning ITextArea, and identifies itself by a fixed type id; dispose has no work to do.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.textarea.ITextArea;
import ch.peldenia.paragraph.form.model.textarea.TextArea;

public class TextAreaRepo extends AbstractRepo<ITextArea> {
    private final IDataService fDataService;

    public TextAreaRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public ITextArea get(final int id) {
        return fDataService.get(TextArea.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.TextArea";
    }

}
