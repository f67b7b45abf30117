/*
 * Scales pixel sizes by the ratio of the platform's default font height to a base size, so layouts
 * grow on systems with larger fonts. Each value is computed once on first use and cached in a
 * static field, and the height is measured with a GC on the current thread's Display.
 */
package ch.peldenia.util.ui.swt;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public final class FontScale {
    private static final String KEY_BASE_FONT_SIZE = "peldenia.dialog.property.baseFontSize"; //$NON-NLS-1$

    private static final String BASE_FONT_SIZE = "14.5"; //$NON-NLS-1$

    private static Integer s_currentFontSize;

    private static Float s_scaleFactor;

    private static Double s_baseFontSize;

    public static int currentFontSize() {
        return null == s_currentFontSize ? setupAndGetCurrentFontSize() : s_currentFontSize;
    }

    public static double getBaseFontSize() {
        if (null != s_baseFontSize)
            return s_baseFontSize;
        // The base comes from the system property or else 14.5, and a non-numeric property value
        // makes parseDouble throw.
        s_baseFontSize = Double.parseDouble(System.getProperty(KEY_BASE_FONT_SIZE, BASE_FONT_SIZE));
        return s_baseFontSize;

    }

    public static Point scale(final Point point) {
        return new Point(scaleX(point.x), scaleY(point.y));
    }

    public static float scaleFactor() {
        if (null != s_scaleFactor)
            return s_scaleFactor;
        // Example: a measured height of 29 over the base 14.5 gives 2.0, so scaleX(10) returns 20.
        s_scaleFactor = (float) (currentFontSize() / getBaseFontSize());
        return s_scaleFactor;
    }

    public static int scaleX(final int value) {
        // Factors at or below 1 leave values unchanged, so sizes only ever grow; the scaled
        // product is truncated toward zero.
        if (scaleFactor() <= 1f) {
            return value;
        }
        return (int) (value * scaleFactor());
    }

    public static int scaleY(final int value) {
        if (scaleFactor() <= 1f) {
            return value;
        }
        return (int) (value * scaleFactor());
    }

    private static Integer setupAndGetCurrentFontSize() {
        final GC gc = new GC(Display.getCurrent());
        try {
            s_currentFontSize = gc.getFontMetrics().getHeight();
        } finally {
            // Disposing in finally frees the native GC even when measuring throws.
            gc.dispose();
        }
        return s_currentFontSize;
    }

}
