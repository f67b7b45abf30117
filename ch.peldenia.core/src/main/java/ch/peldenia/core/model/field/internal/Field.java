/*
 * Stores a text field as a key and a value on a parentless entity. Each change method follows the
 * same order: store the new value, update the field in the transaction, notify handlers with the
 * old value, and return that old value. Editing goes through a property description that
 * FieldProperties builds on demand and that calls back into the change methods. Copying is not
 * supported.
 */
package ch.peldenia.core.model.field.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.Assert;

/**
 * Entity for text fields.
 * 
 */
public class Field extends Entity implements IField
{
    /**
     * Creates the text field.
     * 
     * @return
     */
    public static Field create()
    {
        Field field = new Field();
        field.init();
        return field;
    }
    
    private String fKey;
    
    private String fValue;
    
    /**
     * Constructor for field.
     */
    protected Field()
    {
        // Fields start without a parent; create then runs init on the new instance.
        setParent(null);
    }
    
    /*
     * @see IField#changeKey(IUpdateTransaction, String)
     */
    public String changeKey(IUpdateTransaction trx, String key)
    {
        String oldKey = getKey();
        setKey(key);
        trx.update(this);
        // Handlers receive the previous key as an extra argument, after the update has been
        // registered in the transaction.
        notify(trx, KEY_CHANGED, oldKey);
        return oldKey;
    }
    
    /*
     * @see IField#changeValue(IUpdateTransaction, String)
     */
    public String changeValue(IUpdateTransaction trx, String value)
    {
        String oldValue = getValue();
        setValue(value);
        trx.update(this);
        // Handlers receive the previous value, mirroring changeKey.
        notify(trx, VALUE_CHANGED, oldValue);
        return oldValue;
    }
    
    /*
     * @see IEntity#copy(IUpdateTransaction, IEntity)
     */
    public IEntity copy(IUpdateTransaction trx, IEntity result)
    {
        // Copying is refused through Assert.notSupported; the null after it is returned only if
        // that call returns normally.
        Assert.notSupported();
        return null;
    }
    
    /*
     * @see IField#getKey()
     */
    public String getKey()
    {
        return fKey;
    }
    
    /*
     * @see IEntity#getLabel()
     */
    public String getLabel()
    {
        return null;
    }
    
    /*
     * @see IField#getPropertyDescription()
     */
    public IPropertyDescription getPropertyDescription()
    {
        // Each call builds a new description bound to this field, so edits made through it reach
        // this instance.
        return FieldProperties.create(this);
    }
    
    /*
     * @see IEntity#getTypeId()
     */
    public String getTypeId()
    {
        return IField.TYPE_ID;
    }
    
    /**
     * @see IField#getValue()
     */
    public String getValue()
    {
        return fValue;
    }
    
    /**
     * Sets key of the field.
     * 
     * @param key
     */
    public void setKey(String key)
    {
        fKey = key;
    }
    
    /**
     * Sets value of the field.
     * 
     * @param value
     */
    public void setValue(String value)
    {
        fValue = value;
    }
}
