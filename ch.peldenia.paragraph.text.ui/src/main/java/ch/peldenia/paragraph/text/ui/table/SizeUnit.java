package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Describes the supported size types of css.
 */
public enum SizeUnit implements ILabelEnum {
    /**
     * Automatic calculated size.
     */
    auto("auto", ""),
    /**
     * Size in pixel presentation.
     */
    pixel(Messages.txt_ui32, "px"),
    /**
     * Size in percentage presentation.
     */
    percentage(Messages.txt_ui31, "%");

    /**
     * Returns the size instance for given value.
     * 
     * @param value
     *            the represented css attribute value.
     * @return the size instance represented by the given value.
     */
    public static SizeUnit getInstace(String value) {
        // A missing value counts as auto. Only the suffix is checked: "50%" gives percentage,
        // "12px" gives pixel, and anything else, such as "3em", gives auto.
        if (value == null) {
            return auto;
        }
        if (value.endsWith("%")) {
            return percentage;
        }
        if (value.endsWith("px")) {
            return pixel;
        }
        return auto;
    }

    private String fLabel;

    private String fHtmlPresentation;

    private SizeUnit(String label, String htmlPresentation) {
        fLabel = label;
        fHtmlPresentation = htmlPresentation;
    }

    /**
     * Returns the css presentation for this size unit.
     * 
     * @return the css presentation for this size unit.
     */
    public String getCsslPresentation() {
        return fHtmlPresentation;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.ui.util.ILabelEnum#getLabel()
     */
    public String getLabel() {
        return fLabel;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.ui.util.ILabelEnum#isVisible()
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * Removes the css presentation from the given value and returns a pure
     * size.
     * 
     * @param value
     *            the value represented the size for this unit.
     * @return the pure size represented by given value.
     */
    public String removeCssPresentation(String value) {
        // Null becomes an empty string, which the size getters then show as auto.
        if (value == null) {
            return "";
        }
        if (value.equals("auto")) {
            return value;
        }

        // For auto the suffix is empty, and every string ends with that, so the value comes back
        // whole. Pixel turns "12px" into "12". A value with any other suffix is returned
        // unchanged.
        if (value.endsWith(fHtmlPresentation)) {
            return value.substring(0, value.length() - fHtmlPresentation.length());
        }
        return value;
    }
}
