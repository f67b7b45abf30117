/*
 * Defines ten fixed palettes, each holding exactly six PeldeniaRGB nuances ordered from light to
 * dark. The color dialog builds one column of buttons per constant, so adding a constant also
 * widens the custom color grid, which has two rows of that many buttons.
 */
package ch.peldenia.core.ui.dialog.color;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

/**
 * Predefined color sets, each with {@link #COLOR_NUANCES_COUNT} nuances from light to dark.
 */
public enum ColorSet {
                       /**
                        * The grey ramp falls by 51 per channel at each step: 255, 204, 153, 102,
                        * 51 and 0, from white to black.
                        */
                       black(new PeldeniaRGB(255, 255, 255), new PeldeniaRGB(204, 204, 204), new PeldeniaRGB(153, 153, 153), new PeldeniaRGB(102, 102, 102),
                             new PeldeniaRGB(51, 51, 51), new PeldeniaRGB(0, 0, 0)),
                       blue(new PeldeniaRGB(228, 242, 255), new PeldeniaRGB(185, 212, 240), new PeldeniaRGB(111, 159, 207), new PeldeniaRGB(42, 105, 168),
                            new PeldeniaRGB(13, 71, 129), new PeldeniaRGB(0, 47, 96)),
                       turquoise(new PeldeniaRGB(227, 255, 253), new PeldeniaRGB(185, 240, 238), new PeldeniaRGB(111, 207, 203), new PeldeniaRGB(41, 168, 163),
                                 new PeldeniaRGB(13, 129, 125), new PeldeniaRGB(0, 96, 93)),
                       green(new PeldeniaRGB(240, 255, 227), new PeldeniaRGB(209, 240, 185), new PeldeniaRGB(156, 207, 111), new PeldeniaRGB(101, 168, 40),
                             new PeldeniaRGB(67, 129, 13), new PeldeniaRGB(44, 96, 0)),
                       lime(new PeldeniaRGB(250, 254, 229), new PeldeniaRGB(236, 244, 181), new PeldeniaRGB(210, 224, 102), new PeldeniaRGB(167, 185, 31),
                            new PeldeniaRGB(123, 139, 11), new PeldeniaRGB(84, 94, 8)),
                       yellow(new PeldeniaRGB(255, 251, 227), new PeldeniaRGB(252, 246, 194), new PeldeniaRGB(250, 230, 100), new PeldeniaRGB(200, 180, 8),
                              new PeldeniaRGB(142, 127, 0), new PeldeniaRGB(96, 84, 0)),
                       orange(new PeldeniaRGB(255, 243, 228), new PeldeniaRGB(251, 217, 173), new PeldeniaRGB(233, 168, 84), new PeldeniaRGB(197, 117, 13),
                              new PeldeniaRGB(142, 79, 0), new PeldeniaRGB(96, 54, 0)),
                       red(new PeldeniaRGB(255, 230, 230), new PeldeniaRGB(240, 185, 185), new PeldeniaRGB(207, 111, 111), new PeldeniaRGB(168, 44, 44),
                           new PeldeniaRGB(129, 13, 13), new PeldeniaRGB(96, 0, 0)),
                       pink(new PeldeniaRGB(255, 228, 249), new PeldeniaRGB(240, 185, 228), new PeldeniaRGB(207, 111, 186), new PeldeniaRGB(168, 42, 140),
                            new PeldeniaRGB(129, 13, 104), new PeldeniaRGB(96, 0, 75)),
                       purple(new PeldeniaRGB(236, 227, 255), new PeldeniaRGB(202, 185, 240), new PeldeniaRGB(141, 111, 207), new PeldeniaRGB(82, 41, 168),
                              new PeldeniaRGB(49, 13, 129), new PeldeniaRGB(30, 0, 96));

    /**
     * PeldeniaColorDialog wraps its vertical color-set container after this many buttons, so each
     * constant fills exactly one column.
     */
    public final static int COLOR_NUANCES_COUNT = 6;
    /**
     * Holds the nuances in the order given to the constructor, lightest first.
     */
    private PeldeniaRGB[]    fColor;

    private ColorSet(final PeldeniaRGB... color) {
        // The varargs count is checked through Assert.assertParam, and name() is passed along so a
        // mismatch can be traced to its constant; with ten constants at six values each, the
        // dialog shows 60 preset buttons.
        Assert.assertParam(color.length == COLOR_NUANCES_COUNT, "Not all or too much colors where specified.", name());
        fColor = color;
    }

    /**
     * Returns the array held by the constant itself, the same instance on each call.
     */
    public PeldeniaRGB[] getColors() {
        return fColor;
    }
}
