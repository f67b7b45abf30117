/*
 * Retrieves file upload entities by id from the injected data service, naming the FileUpload class
 * in the lookup, and reports a constant type id for this repository; dispose is empty.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.fileupload.FileUpload;
import ch.peldenia.paragraph.form.model.fileupload.IFileUpload;

public class FileUploadRepo extends AbstractRepo<IFileUpload> {
    private final IDataService fDataService;

    public FileUploadRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IFileUpload get(final int id) {
        return fDataService.get(FileUpload.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.FileUpload";
    }
}
