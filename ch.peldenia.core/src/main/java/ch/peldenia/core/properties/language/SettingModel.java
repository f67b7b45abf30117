package ch.peldenia.core.properties.language;

/**
 * Holds one text's starting value and its editable value, compared by isChanged.
 */
public class SettingModel {

    /** The value at the beginning. */
    private String fOldValue;
    /** The value, which can be changed. */
    private String fValue;
    /** The text identifier. */
    private final String fId;

    /**
     * Create a new {@link SettingModel} with the given identifier.
     * 
     * @param id
     *            text identifier
     */
    public SettingModel(String id) {
        this.fId = id;
    }

    /** @return the fId */
    public String getId() {
        return fId;
    }

    /** @return the fValue */
    public String getValue() {
        return fValue;
    }

    public boolean isChanged() {
        // fValue must be set before this is called, since the constructor leaves both values null.
        // A null old value with a set value counts as changed.
        return !fValue.equals(fOldValue);
    }

    /** @param value the fValue to set */
    public void setValue(String value) {
        this.fValue = value;
    }

    /** @return the fOldValue */
    protected final String getOldValue() {
        return fOldValue;
    }

    /** @param oldValue the fOldValue to set */
    protected final void setOldValue(String oldValue) {
        this.fOldValue = oldValue;
    }

}
