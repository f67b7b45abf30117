/*
 * The three selectable font families with localized labels. The lowercase constant names let
 * FontInfo map its family prefix here through valueOf.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum FontFamily implements ILabelEnum {

    verdana (Messages.txt_ui100), courier(Messages.txt_ui101), georgia(Messages.txt_ui102);
    
    private final String fLabel;

    FontFamily(String label) {
        fLabel= label;
    }

    public String getLabel() {
        return fLabel;
    }
    
    public boolean isVisible() {
        return true;
    }
    
}
