/*
 * Radio group form field entity that keeps its choices as a single entries string, empty right
 * after create. It adds no validation rule, ignores the required flag and never reports required.
 * changeEntries sets the string and hands the entity to the transaction's update.
 * getEncodedEntries returns the same string passed through HTMLUtil's text-to-HTML encoding.
 */
package ch.peldenia.paragraph.form.model.radiogroup;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;
import ch.peldenia.util.net.HTMLUtil;

import java.util.Set;

public class RadioGroup extends Entity implements IRadioGroup {

    private String fEntries;

    public static RadioGroup create(IEntity parent) {
        RadioGroup result = new RadioGroup();
        result.init(parent);
        return result;
    }

    @Override
    public void addValidation(Set<Validation> validations) {
    }
    
    @Override
    public void changeEntries(IUpdateTransaction transaction, String value) {
        setEntries(value);
        transaction.update(this);
    }

    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean required) {

    }
    
    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent) {
        // The copy is saved while its entries are still empty, so the copied entries are written
        // only by the update that follows.
        RadioGroup result = RadioGroup.create(parent);
        trx.save(result);
        result.setEntries(getEntries());
        trx.update(result);
        return result;
    }

    @Override
    public String getEncodedEntries() {
        return HTMLUtil.encodeTextAsHTML(fEntries);
    }

    @Override
    public String getEntries() {
        return fEntries;
    }
    
    @Override
    public String getLabel() {
        return null;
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
        setEntries("");
    }

    private void setEntries(String entries) {
        fEntries = entries;
    }

}
