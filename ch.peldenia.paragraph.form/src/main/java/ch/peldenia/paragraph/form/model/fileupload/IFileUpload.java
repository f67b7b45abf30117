/*
 * Contract for file upload form fields: a type identifier constant, plus reading the maximum Size
 * and changing it inside an update transaction.
 */
package ch.peldenia.paragraph.form.model.fileupload;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

public interface IFileUpload extends IFormField {
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.FileUpload";
    
    public void changeMaxLength(IUpdateTransaction transaction, Size maxSize);

    public Size getMaxLength();
}
