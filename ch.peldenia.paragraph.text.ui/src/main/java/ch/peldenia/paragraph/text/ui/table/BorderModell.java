/*
 * Stores the width, style and color of one border side and writes them as CSS. Values come in
 * through setValue, either all three at once from a space-separated shorthand or one attribute at
 * a time, and live in a map keyed by "width", "style" and "color". getCssString emits one
 * shorthand declaration when all three are set and separate longhand declarations otherwise, each
 * named after the side prefix given at construction.
 */
package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.assertion.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds information for Border properties. see {@link CssBorderModel} for
 * usage.
 */
public class BorderModell {

    private final Map<String, String> fValues = new HashMap<String, String>();
    public static final String STYLE = "style";
    public static final String COLOR = "color";
    public static final String WIDTH = "width";
    /**
     * Side prefix such as "border-top"; it starts every declaration and is joined with the
     * attribute name for longhands.
     */
    private final String fBoderId;

    /**
     * Splits compount string inti a array storing width, style, color values in this
     * order.
     * 
     * @param value
     * @return length 3 array with the width, style, color.
     */
    public static String[] getCompoundStructure(String value) {
        // Splits at the first two spaces only, so the color keeps its inner spaces: "1px solid
        // rgb(0, 0, 0)" gives "1px", "solid" and "rgb(0, 0, 0)". With fewer than two spaces a
        // substring call throws and the failure goes to Assert.fail.
        String[] result = new String[3];
        int spaceIndex1 = value.indexOf(" ");
        int spaceIndex2 = value.indexOf(" ", spaceIndex1 + 1);
        try {
            result[0] = value.substring(0, spaceIndex1);
            result[1] = value.substring(spaceIndex1 + 1, spaceIndex2);
            result[2] = value.substring(spaceIndex2 + 1);
        } catch (Exception e) {
            Assert.fail("could not handle value string: " + value + e);
        }
        return result;
    }

    public BorderModell(String boderId) {
        this.fBoderId = boderId;
    }

    public String getCssString() {
        String width = this.fValues.get(WIDTH);
        String style = this.fValues.get(STYLE);
        String color = this.fValues.get(COLOR);

        StringBuilder builder = new StringBuilder();
        // All three set gives one declaration, e.g. "border-top: 1px solid red;". Otherwise each
        // present attribute becomes its own space-separated declaration, e.g. "border-top-width:
        // 1px; border-top-color: red;", and an empty model gives an empty string.
        if (isShortHand()) {
            builder.append(fBoderId).append(": ").append(width).append(" ").append(style).append(" ").append(color)
                    .append(";");
            return builder.toString();
        }

        if (width != null) {
            writeAttribute(builder, WIDTH, width);
        }
        if (style != null) {
            if (width != null) {
                builder.append(" ");
            }
            writeAttribute(builder, STYLE, style);
        }

        if (color != null) {
            if (style != null || width != null) {
                builder.append(" ");
            }
            writeAttribute(builder, COLOR, color);
        }

        return builder.toString();
    }

    public String getSimpleValue(String attribute) {
        return this.fValues.get(attribute);
    }

    public String getValue(BorderKey borderKey) {
        // For a shorthand key, joins the present parts in width, style, color order, so width
        // "1px" and color "red" alone give "1px red"; an empty model gives "".
        if (borderKey.isShortHand()) {
            StringBuilder builder = new StringBuilder();
            for (String attribute : new String[] { WIDTH, STYLE, COLOR }) {
                String part = this.fValues.get(attribute);
                if (part != null) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(part);
                }
            }
            return builder.toString();
        }
        return this.fValues.get(borderKey.getAttribute());
    }

    public boolean hasSameValue(BorderModell other) {
        // A side missing any attribute, in either model, never counts as equal.
        if (compareValue(other, WIDTH) && compareValue(other, STYLE) && compareValue(other, COLOR)) {
            return true;
        }

        return false;
    }

    public boolean isEmpty() {
        String width = this.fValues.get(WIDTH);
        String style = this.fValues.get(STYLE);
        String color = this.fValues.get(COLOR);

        if (width == null && style == null && color == null) {
            return true;
        }
        return false;
    }

    public boolean isShortHand() {
        String width = this.fValues.get(WIDTH);
        String style = this.fValues.get(STYLE);
        String color = this.fValues.get(COLOR);

        if (width != null && style != null && color != null) {
            return true;
        }

        return false;
    }

    public void setValue(BorderKey key, String value) {
        if (key.isShortHand()) {
            // A shorthand replaces the whole side: the map is cleared first, so no old value
            // survives.
            this.fValues.clear();
            String[] values = getCompoundStructure(value);
            this.fValues.put(WIDTH, values[0]);
            this.fValues.put(STYLE, values[1]);
            this.fValues.put(COLOR, values[2]);
            return;
        }
        // Removing before putting makes a null value delete the attribute.
        this.fValues.remove(key.getAttribute());
        if (value == null) {
            return;
        }
        this.fValues.put(key.getAttribute(), value);
    }

    @Override
    public String toString() {
        return getCssString();
    }

    public void writeTo(StringBuilder builder) {
        String cssString = getCssString();
        builder.append(cssString);
        // The trailing space separates sides; CssBorderModel.writeTo removes the last one.
        if (!cssString.isEmpty()) {
            builder.append(" ");
        }
    }

    private boolean compareValue(BorderModell other, String cssAttribute) {
        String thisValue = this.fValues.get(cssAttribute);
        String otherValue = other.fValues.get(cssAttribute);
        if (thisValue == null || otherValue == null) {
            return false;
        }
        return thisValue.equals(otherValue);
    }

    private String getBorderAttribute(String attribute) {
        return this.fBoderId + "-" + attribute;
    }

    private void writeAttribute(StringBuilder builder, String attribute, String value) {
        builder.append(getBorderAttribute(attribute)).append(": ").append(value).append(";");
    }
}
