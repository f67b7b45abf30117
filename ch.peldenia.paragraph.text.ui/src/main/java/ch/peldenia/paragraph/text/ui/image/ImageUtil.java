/*
 * Small helpers shared by the image code: a pixel-sized inline CSS string for width and height,
 * and the fixed 120 by 120 size hint used when creating and fetching image usages.
 */
package ch.peldenia.paragraph.text.ui.image;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.paragraph.text.ui.table.SizeUnit;

public class ImageUtil {

    /**
     * Both values are set in pixel units on an InlineCssModel, and the exact text comes from its
     * getCssString.
     */
    public static String cssStyle(int width, int height) {
        InlineCssModel model = new InlineCssModel();
        model.setSizeValue("width", width, SizeUnit.pixel);
        model.setSizeValue("height", height, SizeUnit.pixel);
        return model.getCssString();
    }

    public static ISizeHint getSizeHint() {
        return new SizeHint(120, 120);
    }

}
