/*
 * Orientation choices for a box's columns, each with a fixed label not taken from the message
 * bundle.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.ui.util.ILabelEnum;

public enum ColumnLayout implements ILabelEnum {
    /**
     * BoxParagraph stores the ordinals, so the order of these constants matters.
     */
    horizontal("Horizontal"),
    vertical("Vertikal");

    private final String fLabel;

    private ColumnLayout(String label) {
        fLabel = label;
    }

    public String getLabel() {
        return fLabel;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
