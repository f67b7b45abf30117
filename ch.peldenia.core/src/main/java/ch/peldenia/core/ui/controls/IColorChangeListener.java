/*
 * Callback that ColorPicker calls with its current color after a valid text edit or a dialog
 * choice.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.util.ui.swt.PeldeniaRGB;

public interface IColorChangeListener {

    void colorChanged(PeldeniaRGB choosenRgb);

}
