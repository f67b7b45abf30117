/*
 * Choices for how many columns a box uses, each with a localized label and the CSS class put on
 * its row div.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.paragraph.box.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum ColumnCount implements ILabelEnum {
    /**
     * Empty CSS class; BoxGeneratableContent never opens a row div for a single column.
     */
    one(Messages.getString("box10"), ""),
    two(Messages.getString("box11"), "box-row-2"),
    three(Messages.getString("box12"), "box-row-3"),
    four(Messages.getString("box13"), "box-row-4");

    private final String fLabel;
    private final String fCssClass;
    
    private ColumnCount(String label, String cssClass) {
        fLabel = label;
        fCssClass = cssClass;
    }
    
    public int getColumnCount() {
        // Derived from declaration order, so one gives 1 and four gives 4.
        return ordinal() + 1;
    }
    
    public String getCssClass() {
        return fCssClass;
    }

    public String getLabel() {
        return fLabel;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
