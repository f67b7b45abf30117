/*
 * Holds one BorderModell per side and translates between CSS border properties and those per-side
 * models. Side keys such as "border-top-color" go straight to the matching side, while keys under
 * plain "border" (for example "border" or "border-width") are spread over all four sides on set
 * and folded back into one value on get when the sides allow it. writeTo concatenates the sides'
 * declarations in top, right, bottom, left order. BorderStyle also uses the static splitter to
 * take a compound value apart.
 */
package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Model holds css Border attribute modells for all border.
 */
public class CssBorderModel {

    private final BorderModell fTopBorder = new BorderModell("border-top");
    private final BorderModell fRightBoder = new BorderModell("border-right");
    private final BorderModell fBottomBorder = new BorderModell("border-bottom");
    private final BorderModell fLeftBorder = new BorderModell("border-left");

    /**
     * splits value string into string array.
     * 
     * @param value
     * @return split array
     */
    public static String[] splitValueArray(String value) {
        // Splits on whitespace, except whitespace right after a comma, so "6px solid rgb(0, 0, 0)"
        // gives "6px", "solid" and "rgb(0, 0, 0)". An empty string gives one empty token, and two
        // whitespace characters in a row give an empty token between them.
        int lastTokenIndex = 0;
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < value.length(); i++) {
            char chr = value.charAt(i);
            if (Character.isWhitespace(chr)) {
                if (value.charAt(i - 1) == ',') {
                    //in rgb(0, 0, 0) whitespace is valid
                    continue;
                }
                result.add(value.substring(lastTokenIndex, i));
                lastTokenIndex = i + 1;
            }
        }
        // The last token has no whitespace after it, so it is added after the loop.
        result.add(value.substring(lastTokenIndex));

        String[] resultArray = new String[result.size()];
        return result.toArray(resultArray);
    }

    public String getValue(BorderKey borderKey) {
        // BorderKey.parse gives key "border" for "border" and for "border-width", "border-style"
        // and "border-color", so every four-side property takes this path.
        if (borderKey.getKey().equals("border")) {
            return getShortHandValue(borderKey);
        }
        return getModell(borderKey).getValue(borderKey);
    }

    public void setValue(BorderKey key, String value) {
        if (key.getKey().equals("border")) {
            // hack to handle short hand.
            handleShortHand(key, value);
            return;
        }
        getModell(key).setValue(key, value);
    }

    public void writeTo(StringBuilder builder) {
        this.fTopBorder.writeTo(builder);
        this.fRightBoder.writeTo(builder);
        this.fBottomBorder.writeTo(builder);
        this.fLeftBorder.writeTo(builder);
        // Each side leaves a trailing space and only the last whitespace character is removed;
        // when every side is empty this removes the space InlineCssModel.getCssString appended
        // after its plain entries.
        if (builder.length() > 0 && Character.isWhitespace(builder.charAt(builder.length() - 1))) {
            builder.deleteCharAt(builder.length() - 1);
        }
    }

    /**
     * True only when all four sides hold the attribute.
     */
    private boolean bordersHasValueForAttribute(String attribute) {
        if (this.fTopBorder.getSimpleValue(attribute) == null) {
            return false;
        }
        if (this.fRightBoder.getSimpleValue(attribute) == null) {
            return false;
        }
        if (this.fBottomBorder.getSimpleValue(attribute) == null) {
            return false;
        }
        if (this.fLeftBorder.getSimpleValue(attribute) == null) {
            return false;
        }
        return true;
    }

    /**
     * Unknown side keys are reported through Assert.fail, after which the method returns null.
     */
    private BorderModell getModell(BorderKey key) {
        if (key.getKey().equals("border-top")) {
            return this.fTopBorder;
        } else if (key.getKey().equals("border-right")) {
            return this.fRightBoder;
        } else if (key.getKey().equals("border-bottom")) {
            return this.fBottomBorder;
        } else if (key.getKey().equals("border-left")) {
            return this.fLeftBorder;
        }
        Assert.fail("could not find border for BorderKey: " + key);
        return null;
    }

    private String getShortHandValue(BorderKey key) {
        // The full "border" value exists only when every side has width, style and color set and
        // all equal, giving e.g. "1px solid red"; otherwise null.
        if (key.getAttribute().length() == 0) {
            if (hasBordersSameValues()) {
                return this.fTopBorder.getSimpleValue(BorderModell.WIDTH) + " "
                        + this.fTopBorder.getSimpleValue(BorderModell.STYLE) + " "//
                        + this.fTopBorder.getSimpleValue(BorderModell.COLOR);
            }
            return null;
        }

        // This check must come first: hasBordersSameValue and the comparisons below call equals on
        // side values, which are then known to be non-null.
        if (!bordersHasValueForAttribute(key.getAttribute())) {
            //attribute not set in all borders....
            return null;
        }
        if (hasBordersSameValue(key.getAttribute())) {
            return this.fTopBorder.getSimpleValue(key.getAttribute());
        }
        // Top equal to bottom and right equal to left gives the two-value form, e.g. widths 1px,
        // 2px, 1px, 2px give "1px 2px".
        if (this.fTopBorder.getSimpleValue(key.getAttribute())//
                .equals(this.fBottomBorder.getSimpleValue(key.getAttribute()))//
                && this.fRightBoder.getSimpleValue(key.getAttribute())//
                        .equals(this.fLeftBorder.getSimpleValue(key.getAttribute()))) {
            return this.fTopBorder.getSimpleValue(key.getAttribute()) + " "
                    + this.fRightBoder.getSimpleValue(key.getAttribute());
        }
        // Otherwise all four values in top, right, bottom, left order; the three-value form is
        // never produced, so 1px, 2px, 3px, 2px gives "1px 2px 3px 2px".
        return this.fTopBorder.getSimpleValue(key.getAttribute()) + " "
                + this.fRightBoder.getSimpleValue(key.getAttribute()) + " "
                + this.fBottomBorder.getSimpleValue(key.getAttribute()) + " "
                + this.fLeftBorder.getSimpleValue(key.getAttribute());

    }

    private void handleShortHand(BorderKey key, String value) {
        // A full shorthand is split by position into width, style and color, and each is set on
        // every side as a separate attribute. Tokens are not checked by content, so the first one
        // is always stored as width.
        if (key.isShortHand()) {
            // setter for full shorthand value.
            // e.g. 6px solid #ff0000
            String[] values = splitValueArray(value);

            this.fTopBorder.setValue(new BorderKey("border-top", BorderModell.WIDTH), values[0]);
            this.fRightBoder.setValue(new BorderKey("border-right", BorderModell.WIDTH), values[0]);
            this.fBottomBorder.setValue(new BorderKey("border-bottom", BorderModell.WIDTH), values[0]);
            this.fLeftBorder.setValue(new BorderKey("border-left", BorderModell.WIDTH), values[0]);

            // Missing tokens leave that attribute on each side as it was: "2px" alone changes only
            // the widths.
            if (values.length > 1) {
                this.fTopBorder.setValue(new BorderKey("border-top", BorderModell.STYLE), values[1]);
                this.fRightBoder.setValue(new BorderKey("border-right", BorderModell.STYLE), values[1]);
                this.fBottomBorder.setValue(new BorderKey("border-bottom", BorderModell.STYLE), values[1]);
                this.fLeftBorder.setValue(new BorderKey("border-left", BorderModell.STYLE), values[1]);
            }

            if (values.length > 2) {
                this.fTopBorder.setValue(new BorderKey("border-top", BorderModell.COLOR), values[2]);
                this.fRightBoder.setValue(new BorderKey("border-right", BorderModell.COLOR), values[2]);
                this.fBottomBorder.setValue(new BorderKey("border-bottom", BorderModell.COLOR), values[2]);
                this.fLeftBorder.setValue(new BorderKey("border-left", BorderModell.COLOR), values[2]);
            }

            return;
        } else if (key.getAttribute().equals(BorderModell.WIDTH)) {
            handleShortHandValue(value, BorderModell.WIDTH);
            return;
        } else if (key.getAttribute().equals(BorderModell.STYLE)) {
            handleShortHandValue(value, BorderModell.STYLE);
            return;
        } else if (key.getAttribute().equals(BorderModell.COLOR)) {
            handleShortHandValue(value, BorderModell.COLOR);
            return;
        }
        // Reached only for an attribute other than width, style or color, e.g. "border-foo".
        Assert.fail("can not handle shortHand BorderKey attribute: " + key + " value " + value);
    }

    private void handleShortHandValue(String value, String cssAttribute) {
        String[] values = splitValueArray(value);
        // One to four tokens are accepted; the count picks the side mapping below.
        Assert.assertParam(values.length > 0 && values.length <= 4, "could nod parse short hand value: " + value);
        handleShortHandValue(values, cssAttribute);
    }

    private void handleShortHandValue(String[] values, String cssAttribute) {
        // CSS box order: one value for all sides, two for top/bottom then right/left, three for
        // top, right/left, bottom, four clockwise from top. E.g. "1px 2px 3px" sets top 1px, right
        // and left 2px, bottom 3px.
        switch (values.length) {
        case 1:
            this.fTopBorder.setValue(new BorderKey("border-top", cssAttribute), values[0]);
            this.fRightBoder.setValue(new BorderKey("border-right", cssAttribute), values[0]);
            this.fBottomBorder.setValue(new BorderKey("border-bottom", cssAttribute), values[0]);
            this.fLeftBorder.setValue(new BorderKey("border-left", cssAttribute), values[0]);
            return;
        case 2: //top bottom | right left
            this.fTopBorder.setValue(new BorderKey("border-top", cssAttribute), values[0]);
            this.fBottomBorder.setValue(new BorderKey("border-bottom", cssAttribute), values[0]);
            this.fRightBoder.setValue(new BorderKey("border-right", cssAttribute), values[1]);
            this.fLeftBorder.setValue(new BorderKey("border-left", cssAttribute), values[1]);
            return;
        case 3: //top right-left bottom
            this.fTopBorder.setValue(new BorderKey("border-top", cssAttribute), values[0]);
            this.fRightBoder.setValue(new BorderKey("border-right", cssAttribute), values[1]);
            this.fBottomBorder.setValue(new BorderKey("border-bottom", cssAttribute), values[2]);
            this.fLeftBorder.setValue(new BorderKey("border-left", cssAttribute), values[1]);
            return;
        case 4: //top right bottom left
            this.fTopBorder.setValue(new BorderKey("border-top", cssAttribute), values[0]);
            this.fRightBoder.setValue(new BorderKey("border-right", cssAttribute), values[1]);
            this.fBottomBorder.setValue(new BorderKey("border-bottom", cssAttribute), values[2]);
            this.fLeftBorder.setValue(new BorderKey("border-left", cssAttribute), values[3]);
            return;
        }
        // Reached only for an empty array or one with more than four entries; the string overload
        // checks this first.
        Assert.fail("values array for shorthand values has wrong size " + Arrays.toString(values));
    }

    private boolean hasBordersSameValue(String attribute) {
        // Expects top's value to be non-null; getShortHandValue calls this only after
        // bordersHasValueForAttribute.
        if (this.fTopBorder.getSimpleValue(attribute).equals(this.fRightBoder.getSimpleValue(attribute))//
                && this.fTopBorder.getSimpleValue(attribute).equals(this.fBottomBorder.getSimpleValue(attribute))//
                && this.fTopBorder.getSimpleValue(attribute).equals(this.fLeftBorder.getSimpleValue(attribute))) {
            return true;
        }
        return false;
    }

    private boolean hasBordersSameValues() {
        // An empty side rules out a common value; hasSameValue then also requires all three
        // attributes on every side.
        if (this.fTopBorder.isEmpty() || this.fRightBoder.isEmpty() || this.fBottomBorder.isEmpty()
                || this.fLeftBorder.isEmpty()) {
            return false;
        }
        if (this.fTopBorder.hasSameValue(this.fRightBoder) //
                && this.fTopBorder.hasSameValue(this.fBottomBorder) //
                && this.fTopBorder.hasSameValue(this.fLeftBorder)) {
            return true;
        }
        return false;

    }
}
