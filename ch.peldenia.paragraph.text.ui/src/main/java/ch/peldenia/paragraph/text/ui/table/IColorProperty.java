/*
 * Gets and sets a background color as a PeldeniaRGB and reports whether one is set.
 */
package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.ui.swt.PeldeniaRGB;

public interface IColorProperty extends IPropertyObservable {
    PeldeniaRGB getBgColor();

    boolean isBgColorSet();

    boolean isClean();

    void setBgColor(PeldeniaRGB rgb);
}
