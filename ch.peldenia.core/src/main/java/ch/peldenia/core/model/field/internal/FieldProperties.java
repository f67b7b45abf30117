/*
 * Builds the editable property description for a single field. Two string value handlers wrap the
 * field, one for its key and one for its value, and a fluent factory chain places them in two
 * sections of the default group. Reads come straight from the field's getters. Writes go through
 * changeKey and changeValue, so every edit is recorded in the caller's transaction and announced
 * to the field's handlers.
 */
package ch.peldenia.core.model.field.internal;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.page.HTMLPropertyMode;
import ch.peldenia.core.properties.page.HtmlProperty;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IStringValueHandler;

/**
 * Properties for a given field
 * 
 */
public final class FieldProperties
{
    /** Property id for value */
    public static final String FIELD_VALUE_PROPERTY = "FIELD_VALUE_PROPERTY";
    
    /** Property id for name */
    public static final String FIELD_NAME_PROPERTY = "FIELD_NAME_PROPERTY";
    
    /**
     * Section ids used only inside the description built here, unlike the public property ids that
     * outside code can look up.
     */
    private static final String FIELD_VALUE_SECTION = "FIELD_VALUE_SECTION";
    
    private static final String FIELD_KEY_SECTION = "FIELD_KEY_SECTION";
    
    /**
     * Creates the property description.
     * 
     * @param field
     * @return
     */
    public static IPropertyDescription create(IField field)
    {
        // create is the only path that builds the description; each call captures the given field
        // in new handlers.
        FieldProperties properties = new FieldProperties(field);
        return properties.buildPropertyDescription();
    }
    
    private final IStringValueHandler fNameValueHandler;
    
    private final IStringValueHandler fFieldValueValueHandler;
    
    /**
     * Constructor for FieldProperties.
     */
    public FieldProperties(IField field)
    {
        // Both handlers are created once per instance and hold the field as a final capture, so
        // the description always edits the field it was built for.
        fNameValueHandler = createNameValueHandler(field);
        fFieldValueValueHandler = createValueValueHandler(field);
    }
    
    /**
     * Builds property description
     * 
     * @return
     */
    private IPropertyDescription buildPropertyDescription()
    {
        // The order of the chain matters: each label and description call applies to the section
        // just added, and valueHandler and label apply to the string property just declared. The
        // key section holds a plain string property for the key, while the value section holds an
        // HtmlProperty in field mode backed by the value handler.
        return PeldeniaPropertyDescriptionFactory.setup().defaultGroup().addSection(FIELD_KEY_SECTION).label(
                Messages.p173).description(Messages.p174).stringProperty(FIELD_NAME_PROPERTY, true, false).valueHandler(
                fNameValueHandler).label(Messages.p175).addSection(FIELD_VALUE_SECTION).label(Messages.p176).description(
                Messages.p177).customProperty(
                new HtmlProperty(FIELD_VALUE_PROPERTY, HTMLPropertyMode.field, fFieldValueValueHandler))
                .asPropertyDescription();
    }
    
    /**
     * Creates the name value handler for this description.
     * 
     * @return
     */
    private IStringValueHandler createNameValueHandler(final IField field)
    {
        return new WLStringValueHandler()
        {
            /*
             * @see IStringValueHandler#getValue()
             */
            public String getValue()
            {
                return field.getKey();
            }
            
            /*
             * @see IStringValueHandler#setValue(IUpdateTransaction, String)
             */
            public void setValue(IUpdateTransaction trx, String newValue)
            {
                // Writing through changeKey rather than setKey makes the edit update the field and
                // send KEY_CHANGED; the returned old key is discarded.
                field.changeKey(trx, newValue);
            }
        };
    }
    
    /**
     * Creates the value value handler for this description.
     * 
     * @return
     */
    private IStringValueHandler createValueValueHandler(final IField field)
    {
        return new WLStringValueHandler()
        {
            /*
             * @see IStringValueHandler#getValue()
             */
            public String getValue()
            {
                return field.getValue();
            }
            
            /*
             * @see IStringValueHandler#setValue(IUpdateTransaction, String)
             */
            public void setValue(IUpdateTransaction trx, String newValue)
            {
                // Same pattern for the value: changeValue updates the field and sends
                // VALUE_CHANGED with the previous value.
                field.changeValue(trx, newValue);
            }
        };
    }
}
