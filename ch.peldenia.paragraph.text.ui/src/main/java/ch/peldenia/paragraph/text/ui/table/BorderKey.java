/*
 * Splits a CSS border property name into a key and an attribute, for example "border-top-width"
 * into key "border-top" and attribute "width", and "border-width" into key "border" and attribute
 * "width"; an empty attribute marks a shorthand such as "border" or "border-top".
 */
package ch.peldenia.paragraph.text.ui.table;

public final class BorderKey {

    private final String fKey;
    private final String fAttribute;

    public static BorderKey parse(String borderKey) {
        if (borderKey.equals("border")) {
            return new BorderKey("border", "");
        }
        // Any key other than "border" needs at least one hyphen, and the split happens at the last
        // one; "border-top" first splits into "border" and "top", and the side name is then joined
        // back onto the key.
        int lastHyphenIndex = borderKey.lastIndexOf("-");
        String key = borderKey.substring(0, lastHyphenIndex);
        String attribute = borderKey.substring(lastHyphenIndex + 1);
        // example key border shorthand border-top
        if ("leftrighttopbottom".contains(attribute)) {
            // border-top is a shorthand key in our approach
            key = key + "-" + attribute;
            attribute = "";
        }
        BorderKey result = new BorderKey(key, attribute);
        return result;
    }

    public BorderKey(String key, String attribute) {
        super();
        this.fKey = key;
        this.fAttribute = attribute;
    }

    public String getAttribute() {
        return this.fAttribute;
    }

    public String getKey() {
        return this.fKey;
    }

    public boolean isShortHand() {
        if (this.fAttribute.length() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return this.fKey + "-" + this.fAttribute;
    }
}
