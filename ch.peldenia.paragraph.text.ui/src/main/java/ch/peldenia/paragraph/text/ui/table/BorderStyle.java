/*
 * Lists the CSS border-style keywords, each with a label from Messages and its CSS spelling;
 * dubble is written as "double".
 */
package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.assertion.Assert;

public enum BorderStyle implements ILabelEnum {

    dotted(Messages.txt_ui21, "dotted"), //
    dashed(Messages.txt_ui22, "dashed"), //
    solid(Messages.txt_ui23, "solid"), //
    dubble(Messages.txt_ui24, "double"), //
    groove(Messages.txt_ui25, "groove"), //
    ridge(Messages.txt_ui26, "ridge"), //
    inset(Messages.txt_ui27, "inset"), //
    outset(Messages.txt_ui28, "outset");

    private final String fLabel;

    private final String fCssRPpresentation;

    public static BorderStyle parse(String value) {
        if (value == null) {
            return solid;
        }
        // Matches on the CSS spelling, not the constant name, so "double" finds dubble; null has
        // already returned solid.
        for (BorderStyle style : BorderStyle.values()) {
            if (style.getCssPresentation().equals(value)) {
                return style;
            }
        }

        // the value may be a compound value; retry with its first token
        String[] values = CssBorderModel.splitValueArray(value);
        // The first token must differ from the whole value, which stops the recursion: "dashed
        // #ff0000" retries as "dashed", while a single unknown word reaches the assertion.
        Assert.assertParam(values.length > 0 && !values[0].equals(value), "Could not parse Border style " + value);
        return parse(values[0]);
    }

    private BorderStyle(String label, String cssRepresentation) {
        this.fLabel = label;
        this.fCssRPpresentation = cssRepresentation;
    }

    public String getCssPresentation() {
        return this.fCssRPpresentation;
    }

    public String getLabel() {
        return this.fLabel;
    }

    public boolean isVisible() {
        return true;
    }

}
