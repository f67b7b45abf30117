/*
 * The five font sizes with localized labels, declared from smallest to biggest. The names are
 * lowercase so that FontInfo can lowercase its size suffix and resolve it here.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum FontSize implements ILabelEnum {

    smaller(Messages.txt_ui95), small(Messages.txt_ui96), normal(Messages.txt_ui97), big(Messages.txt_ui98), bigger(Messages.txt_ui99);

    private String fLabel;

    FontSize(String label) {
        fLabel= label;
    }

    public String getLabel() {
        return fLabel;
    }

    public boolean isVisible() {
        return true;
    }
}
