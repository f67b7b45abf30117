package ch.peldenia.core.ui.dialog.color;

import ch.peldenia.util.ui.swt.PeldeniaRGB;

/**
 * Create a listener to listen to the color picker finished process.
 */
public interface IColorPickerListener {

    /**
     * @param picked the color which is picked from the screen.
     */
    void colorPicked(PeldeniaRGB picked);
}
