/*
 * Form field entity for a file upload that stores a required flag and the maximum upload size,
 * kept as an ordinal into Size. Instances come from create, whose init sets the defaults (not
 * required, KB100) and attaches the parent. Each change method sets one field and then hands the
 * entity to the transaction's update. copy builds a fresh instance under the given parent, copies
 * both settings and saves it.
 */
package ch.peldenia.paragraph.form.model.fileupload;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;

import java.util.Set;

public class FileUpload extends Entity implements IFileUpload {

    /**
     * Holds the Size ordinal rather than the constant, and every access indexes Size.values() with
     * it, so a value outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    private int fMaxLengthOrdinal;
    private boolean fRequired;

    public static FileUpload create(IEntity parent) {
        FileUpload result = new FileUpload();
        result.init(parent);
        return result;
    }

    @Override
    public void addValidation(Set<Validation> validations) {
        if(isRequired())
            validations.add(Validation.required);
    }
    
    @Override
    public void changeMaxLength(IUpdateTransaction transaction, Size maxLength) {
        setMaxLength(maxLength);
        transaction.update(this);
    }
    
    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean required) {
        setRequired(required);
        transaction.update(this);
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity result) {
        FileUpload copyOFileUpload = FileUpload.create(result);
        copyOFileUpload.setMaxLengthOrdinal(getMaxLengthOrdinal());
        copyOFileUpload.setRequired(isRequired());
        // create persistent entity
        trx.save(copyOFileUpload);
        return copyOFileUpload;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public Size getMaxLength() { return Size.values()[fMaxLengthOrdinal]; }
    
    public int getMaxLengthOrdinal() {
        // Indexing and taking ordinal again returns the same number, so 1 gives KB100 and then 1,
        // but an out-of-range number throws here instead.
        return Size.values()[fMaxLengthOrdinal].ordinal();
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    @Override
    public boolean isRequired() { return fRequired; }

    protected void init(IEntity entity) {
        super.init();
        setRequired(false);
        setParent(entity);
        setMaxLength(Size.KB100);
    }
    
    private void setMaxLength(Size maxLength) {
        fMaxLengthOrdinal = maxLength.ordinal();
    }

    private void setMaxLengthOrdinal(int maxLength) {
        fMaxLengthOrdinal = Size.values()[maxLength].ordinal();
    }

    private void setRequired(boolean required) {
        fRequired = required;
    }
}
