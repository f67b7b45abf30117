/*
 * Form row entity that pairs a label, a list index and a contained flag with a persistent
 * reference to one form field, held as an object id plus a type id. accept reads the referenced
 * type id and casts the loaded field to the matching interface, so the visitor's overload for that
 * kind of field runs. The change methods set one field and pass the row to the transaction's
 * update, and a label change also sends LABEL_CHANGED. The required flag lives on the field, not
 * on the row.
 */
package ch.peldenia.paragraph.form.model.row;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.paragraph.form.model.IFormField;
import ch.peldenia.paragraph.form.model.IRowVisitor;
import ch.peldenia.paragraph.form.model.captcha.ICaptcha;
import ch.peldenia.paragraph.form.model.checkbox.ICheckBox;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;
import ch.peldenia.paragraph.form.model.email.IEmailField;
import ch.peldenia.paragraph.form.model.fileupload.IFileUpload;
import ch.peldenia.paragraph.form.model.label.ILabelField;
import ch.peldenia.paragraph.form.model.radiogroup.IRadioGroup;
import ch.peldenia.paragraph.form.model.select.ISelect;
import ch.peldenia.paragraph.form.model.textarea.ITextArea;
import ch.peldenia.paragraph.form.model.textfield.ITextField;
import ch.peldenia.paragraph.form.model.texthidden.IHiddenField;
import ch.peldenia.util.assertion.Assert;

public class Row extends Entity implements IRow {

    private String fLabel;
    /**
     * setElementRef and setElementType set this reference's object id and type id one at a time,
     * and setElement sets it from an entity. getElement casts whatever the reference returns to
     * IFormField.
     */
    private final IPersistentRef<IPureEntity> fElement = new PersistentRef<IPureEntity>();
    /**
     * Position in the owning list; changeIndex also passes the row to update, while setIndex only
     * sets the value.
     */
    private int fIndex;
    /**
     * Changed only through changeContained, which updates the row in the same step.
     */
    private boolean fContained;

    public static Row create(IEntity entity) {
        Row result = new Row();
        result.init(entity);
        return result;
    }

    protected Row() {}
    
    @Override
    public <T extends IRowVisitor> T accept(T visitor) {
        // The referenced type id picks the cast. Several kinds are matched by literal strings and
        // the rest by their interface TYPE_ID constants. A type id that matches none of them
        // reaches Assert.fail.
        if (getElementType().equals("ch.peldenia.paragraph.form.CheckBox")) {
            visitor.visit(this, (ICheckBox) getElement());
        } else if (getElementType().equals("ch.peldenia.paragraph.form.DropDown")) {
            visitor.visit(this, (IDropDown) getElement());
        } else if (getElementType().equals(IFileUpload.TYPE_ID)) {
            visitor.visit(this, (IFileUpload) getElement());
        } else if (getElementType().equals(IRadioGroup.TYPE_ID)) {
            visitor.visit(this, (IRadioGroup) getElement());
        } else if (getElementType().equals("ch.peldenia.paragraph.form.Select")) {
            visitor.visit(this, (ISelect) getElement());
        } else if (getElementType().equals("ch.peldenia.paragraph.form.TextArea")) {
            visitor.visit(this, (ITextArea) getElement());
        } else if (getElementType().equals("ch.peldenia.paragraph.form.TextField")) {
            visitor.visit(this, (ITextField) getElement());
        } else if (getElementType().equals("ch.peldenia.paragraph.form.HiddenField")) {
            visitor.visit(this, (IHiddenField) getElement());
        } else if (getElementType().equals("ch.peldenia.paragraph.form.Captcha")) {
            visitor.visit(this, (ICaptcha) getElement());
        } else if (getElementType().equals("ch.peldenia.paragraph.form.EmailField")) {
            visitor.visit(this, (IEmailField) getElement());
        } else if (getElementType().equals(ILabelField.TYPE_ID)) {
            visitor.visit(this, (ILabelField) getElement());
        } else {
            Assert.fail("Unknown elementType: " + getElementType());
        }
        
        // The same visitor is returned, typed as the caller's class, so results gathered during
        // visit can be read straight from the call's value.
        return visitor;
    }

    public void changeContained(IUpdateTransaction trx, boolean value) {
        setContained(value);
        trx.update(this);
    }
    
    public void changeIndex(IUpdateTransaction trx, int index) {
        setIndex(index);
        trx.update(this);
    }
    
    @Override
    public void changeLabel(IUpdateTransaction transaction, String label) {
        setLabel(label);
        transaction.update(this);
        // The notification is sent through the same transaction after the row has been updated; no
        // other change method here sends one.
        notify(transaction, LABEL_CHANGED);
    }
    
    @Override
    public void changeRequired(IUpdateTransaction trx, boolean required) {
        // Delegated to the referenced field, so a label or radio group field ignores it, and a
        // file upload updates its own entity rather than this row.
        getElement().changeRequired(trx, required);
    }

    @Override
    public IRow copy(IUpdateTransaction trx, IEntity parent) {
        Row result = Row.create(parent);
        // The new row is saved before its field is copied, so it is already persisted when it is
        // passed as the parent of the field copy.
        trx.save(result);
        result.setLabel(getLabel());
        // copy child entities
        result.setElement(getElement().copy(trx, result));
        // This update writes the label and the new element reference, both set after the save.
        trx.update(result);
        return result;
    }

    @Override
    public IFormField getElement() {
        return (IFormField) fElement.get();
    }

    @Override
    public int getElementRef() {
        return fElement.getObjectId();
    }

    @Override
    public String getElementType() {
        return fElement.getTypeId();
    }
    
    @Override
    public String getIdentifier() {
        // Prefixes the entity id, so id 42 gives "id42".
        return "id" + getId();
    }

    @Override
    public int getIndex() {
        return fIndex;
    }
    
    @Override
    public String getLabel() {
        return fLabel;
    }
    
    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    public boolean isContained() {
        return fContained;
    }

    @Override
    public boolean isRequired() {
        // Reads the flag from the referenced field, because the row stores none of its own.
        return getElement().isRequired();
    }


    /**************************************/
    /* Implementation                     */
    /**************************************/

    public void setElement(IPureEntity entity) {
        fElement.set(entity);
    }

    public void setElementRef(int objectId) {
        fElement.setObjectId(objectId);
    }

    public void setElementType(String elementType) {
        fElement.setTypeId(elementType);
    }
    
	public void setIndex(int index) {
        fIndex = index;
    }

    public void setLabel(String label) {
        fLabel = label;
    }

    /**************************************/
    /* Initialization                     */
    /**************************************/
    
    private void init(IEntity entity) {
        super.init();
        setParent(entity);
    }

    private void setContained(boolean value) {
        fContained = value;
    }
}
