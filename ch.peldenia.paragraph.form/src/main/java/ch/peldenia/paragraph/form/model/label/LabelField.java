/*
 * Form field entity for a label that holds no state of its own: it adds no validation rule,
 * ignores changes to the required flag and always reports not required. copy builds a new instance
 * under the given parent through create and saves it, so only the parent link differs from a fresh
 * label.
 */
package ch.peldenia.paragraph.form.model.label;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;

import java.util.Set;

public class LabelField extends Entity implements ILabelField {

    public static LabelField create(IEntity parent) {
        LabelField result = new LabelField();
        result.init(parent);
        return result;
    }
    
    @Override
    public void addValidation(Set<Validation> validations) {
    }
    
    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean required) {
    }
    
    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent) {
        LabelField result = create(parent);
        trx.save(result);
        return result;
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    private void init(IEntity entity) {
        super.init();
        setParent(entity);
    }
}
