package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.ui.swt.PeldeniaRGB;

/**
 * Border settings for one side. The width is a string and the color a PeldeniaRGB.
 */
public interface IBorderProperty extends IPropertyObservable {

    PeldeniaRGB getBorderColor();

    BorderStyle getBorderStyle();

    String getBorderWidth();

    boolean isBorderSet();

    boolean isClean();

    void setBorderColor(PeldeniaRGB borderColor);

    void setBorderStyle(BorderStyle borderStyle);

    void setBorderWidth(String borderWidth);

}
