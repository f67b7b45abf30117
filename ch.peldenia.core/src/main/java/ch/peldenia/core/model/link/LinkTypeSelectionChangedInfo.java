/*
 * Immutable pair of the link type before and after a selection change. Null is mapped to "", so
 * isOldType and isNewType compare without NullPointerException, and isNewType(null) returns false.
 */
package ch.peldenia.core.model.link;

public class LinkTypeSelectionChangedInfo {

    private final String fOldType;
    private final String fNewType;

    public LinkTypeSelectionChangedInfo(String oldType, String newType) {
        fOldType = oldType != null ? oldType : ""; //$NON-NLS-1$
        fNewType = newType != null ? newType : ""; //$NON-NLS-1$
    }

    public String getNewType() {
        return fNewType;
    }

    public String getOldType() {
        return fOldType;
    }

    public boolean isNewType(String type) {
        return fNewType.equals(type);
    }

    public boolean isOldType(String type) {
        return fOldType.equals(type);
    }
}
