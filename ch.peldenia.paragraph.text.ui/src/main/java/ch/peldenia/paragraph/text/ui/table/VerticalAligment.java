/*
 * Lists the vertical alignments a table cell can use, pairing each CSS keyword with a display
 * label and a flag that says whether the entry is shown. parse maps a CSS value back to its
 * constant.
 */
package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.assertion.Assert;

/**
 * The VerticalAligment is an enum which contains all alignments of which you can choose in a table.
 */
public enum VerticalAligment implements ILabelEnum {
    Top("top", Messages.txt_ui39, true),
    Middle("middle", Messages.txt_ui40, true),
    Bottom("bottom", Messages.txt_ui41, true),
    Baseline("baseline", Messages.txt_ui42, false),
    sub("sub", Messages.txt_ui43, false), //$NON-NLS-1$
    /**
     * The constant name differs from its CSS keyword: parse("super") returns sup, while
     * parse("sup") finds no match.
     */
    sup("super", Messages.txt_ui44, false), //$NON-NLS-1$
    TextTop("text-top", Messages.txt_ui45, false),
    TextBottom("text-bottom", Messages.txt_ui46, false);

    public static VerticalAligment parse(final String value) {
        if (value == null) {
            return Middle;// default value
        }
        // Compares the value against each CSS keyword rather than the constant name, so "text-top"
        // yields TextTop; a value that matches nothing reaches Assert.fail.
        for (final VerticalAligment align : values()) {
            if (align.getCssPresentation().equals(value)) {
                return align;
            }
        }

        Assert.fail("Illegal vertical-aligment value " + value); //$NON-NLS-1$
        return null;
    }

    private final String fCssPressentation;
    private final String fLabel;
    /**
     * True only for Top, Middle and Bottom; every other constant reports false from isVisible.
     */
    private final boolean fVisible;

    private VerticalAligment(final String cssPresenetation, final String label,
            final boolean visible) {
        fCssPressentation = cssPresenetation;
        fLabel = label;
        fVisible = visible;
    }

    public String getCssPresentation() {
        return fCssPressentation;
    }

    public String getLabel() {
        return fLabel;
    }

    public boolean isVisible() {
        return fVisible;
    }

}
