package ch.peldenia.core.model.field;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Field interface for entity based fields.
 * 
 */
public interface IField extends IEntity, IPropertyProvider
{
    /**
     * Delimiters that enclose a field key. With key name the marked form is $(name).
     */
    public static final String FIELD_START = "$(";
    
    public static final String FIELD_END = ")";
    
    /** Type id of this entity. */
    public static final String TYPE_ID = "field";
    
    /** Message send if key changed */
    public static final String KEY_CHANGED = "FieldKeyChanged";
    
    /** Message send if value changed */
    public static final String VALUE_CHANGED = "FieldValueChanged";
    
    /**
     * Changes the given key of the field and returns the old key.
     * 
     * @param trx
     * @param newKey
     * @return
     */
    public String changeKey(IUpdateTransaction trx, String newKey);
    
    /**
     * Changes the value of the field.
     * 
     * @param trx
     * @param newValue
     * @return
     */
    public String changeValue(IUpdateTransaction trx, String newValue);
    
    /**
     * Returns the key of the field.
     * 
     * @return
     */
    public String getKey();
    
    /**
     * Returns a plan property description that allows editing of the current field.
     * 
     * @return
     */
    public IPropertyDescription getPropertyDescription();
    
    /**
     * Returns the value of the field.
     * 
     * @return
     */
    public String getValue();
}
