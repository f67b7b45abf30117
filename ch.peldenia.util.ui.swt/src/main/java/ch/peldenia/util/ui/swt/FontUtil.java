package ch.peldenia.util.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;

/**
 * Helper class for font related ui stuff.
 * 
 */
public class FontUtil {

    /**
     * Gets a font that is a custom style of the given font. The method does not
     * affect the original font.
     * 
     * @param originalFont
     *            the original font
     * @param style
     *            the style constants according to SWT
     * @return the font with the given style
     */
    public static Font changeFont(Font originalFont, int style) {
        // The returned Font is a new resource created here, and the caller must dispose it.
        FontData[] fontData = originalFont.getFontData();
        for (int i = 0; i < fontData.length; i++) {
            // setStyle replaces the whole style, so asking for BOLD drops an existing ITALIC.
            fontData[i].setStyle(style);
        }
        return new Font(originalFont.getDevice(), fontData);
    }

    /**
     * Gets a font that is bold style of the given font. The method does not
     * affect the original font.
     * 
     * @param originalFont
     *            the original font
     * @return a bold font with the same font data as the given font
     */
    public static Font getBoldFont(Font originalFont) {
        return changeFont(originalFont, SWT.BOLD);
    }

    /**
     * Creates a (bold) font with the specified height. The font type (e.g.
     * Arial) is the currently used font.
     * 
     * @param displayBaseFont
     *            the currently used font
     * @param bold
     *            true for bold, false for normal style
     * @param height
     *            the font height
     * @return the derived font
     */
    public static Font getFont(Font displayBaseFont, boolean bold, int height) {
        FontData[] formFontData = displayBaseFont.getFontData();
        for (int i = 0; i < formFontData.length; i++) {
            // With bold set to false, the style of the base font is left unchanged.
            if (bold) {
                formFontData[i].setStyle(SWT.BOLD);
            }
            // The height is applied to every FontData entry, whatever the original heights were.
            formFontData[i].setHeight(height);
        }
        // The caller owns the new Font and must dispose it.
        return new Font(displayBaseFont.getDevice(), formFontData);
    }

    /**
     * Gets a font that is italic style of the given font. The method does not
     * affect the original font.
     * 
     * @param originalFont
     *            the original font
     * @return an italic font with the same font data as the given font
     */
    public static Font getItalicFont(Font originalFont) {
        return changeFont(originalFont, SWT.ITALIC);
    }

    /**
     * Modifies the font of the given control to a bold font. The new font is
     * disposed when the control is disposed.
     * 
     * @param control
     *            the control
     */
    public static void makeFontBold(final Control control) {
        // The control owns the bold font, which is disposed through the listener below. The
        // previous font is not disposed here.
        final Font boldFont = getBoldFont(control.getFont());
        control.setFont(boldFont);
        control.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent arg0) {
                boldFont.dispose();
            }
        });
    }

}
