package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.model.dispose.NullDisposable;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import com.solbera.swt.composer.ITransactionManager;

import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.html.HTMLTableElement;

/**
 * Holds table edits in memory (cellpadding, cellspacing and the inline style). Nothing reaches the
 * element until apply(), which writes through the transaction manager.
 */
public final class TableProperties implements IBorderProperty, IColorProperty, ISizeProperty {

    private final HTMLTableElement fTable;
    private final InlineCssModel fCssParser = new InlineCssModel();
    private final ITransactionManager fManager;

    private String fCellPadding;
    private String fCellSpacing;
    private boolean fIsDirty;

    /**
     * Creates a new table property based on the given {@link HTMLTableElement}
     * 
     * @param element
     * @param manager
     */
    public TableProperties(final HTMLTableElement element, final ITransactionManager manager) {
        fTable = element;
        fManager = manager;
        // The style attribute is parsed only here. Later getters read the parsed model, so changes
        // made to the element afterwards are not seen.
        fCssParser.parse(fTable.getAttribute("style"));
        fCellPadding = fTable.getCellPadding();
        fCellSpacing = fTable.getCellSpacing();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ch.peldenia.paragraph.text.ui.table.IPropertyModell#addListener(ch.peldenia.paragraph.text.ui .table.IPropertyListener)
     */
    @Override
    public IDisposable addListener(final IPropertyListener listener) {
        // TODO implement listener
        return new NullDisposable();
    }

    /**
     * Applies the properties used by the Table
     */
    public void apply() {
        // Skips all writes when neither the own flag nor the CSS model reports a change.
        if (isClean()) {
            return;
        }
        // All three attributes are written together, even when only one of them changed.
        fManager.setAttribute(fTable, "cellpadding", fCellPadding);
        fManager.setAttribute(fTable, "cellspacing", fCellSpacing);
        fManager.setAttribute(fTable, "style", fCssParser.getCssString());

        // fIsDirty covers only cellpadding and cellspacing. Style changes are tracked by the CSS
        // model, which is reset here.
        fIsDirty = false;
        fCssParser.reset();
    }

    /**
     * @return the current background color of the table. If the background color is not set,
     *         {@link TableConstants#createDefaultBgColor()} will be returned.
     * @see ch.peldenia.paragraph.text.ui.table.IColorProperty#getBgColor()
     */
    @Override
    public PeldeniaRGB getBgColor() {
        // A null array means no background color is set, so the default is returned.
        final int[] bgColor = fCssParser.getColorValue("background-color");
        if (isInvalidColor(bgColor)) {
            return TableConstants.createDefaultBgColor();
        } else {
            return new PeldeniaRGB(bgColor[0], bgColor[1], bgColor[2]);
        }
    }

    /**
     * @return the current border color of the table.
     * @see ch.peldenia.paragraph.text.ui.table.IColorProperty#getBorderColor()
     */
    @Override
    public PeldeniaRGB getBorderColor() {
        return getCssColorValue("border-color");
    }

    /**
     * @return the current {@link BorderStyle}.
     * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#getBorderStyle()
     */
    @Override
    public BorderStyle getBorderStyle() {
        final String value = fCssParser.getValue("border-style");
        return BorderStyle.parse(value);
    }

    /**
     * @return the current border width.
     * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#getBorderWidth()
     */
    @Override
    public String getBorderWidth() {
        return fCssParser.getValue("border-width");
    }

    /**
     * Returns the cellpadding of the table as a string.
     * 
     * @return
     */
    public String getCellPadding() {
        return fCellPadding;
    }

    /**
     * Returns the cellspacing of the table as a string.
     * 
     * @return
     */
    public String getCellSpacing() {
        return fCellSpacing;
    }

    /**
     * Returns the height of the table as a string. If the height is in a unit (e.g 200px) only the
     * numeric value (e.g. 200) will be returned.
     * 
     * @return The height.
     */
    @Override
    public String getHeight() {
        return getHeightUnit().removeCssPresentation(fCssParser.getValue("height"));
    }

    /**
     * @return the current used {@link SizeUnit} of the height.
     */
    @Override
    public SizeUnit getHeightUnit() {
        return SizeUnit.getInstace(fCssParser.getValue("height"));
    }

    /**
     * Returns the width of the table as a string. If the width is in a unit (e.g 200px) only the
     * numeric value (e.g. 200) will be returned.
     * 
     * @return The width.
     */
    @Override
    public String getWidth() {
        return getWidthUnit().removeCssPresentation(fCssParser.getValue("width"));
    }

    /**
     * @return the current used {@link SizeUnit} of the width.
     */
    @Override
    public SizeUnit getWidthUnit() {
        return SizeUnit.getInstace(fCssParser.getValue("width"));
    }

    /**
     * @return <code>true</code> if the table has a background color defined.
     */
    @Override
    public boolean isBgColorSet() {
        return !isInvalidColor(fCssParser.getColorValue("background-color"));
    }

    /**
     * @return <code>true</code> if the table has a border set.
     */
    @Override
    public boolean isBorderSet() {
        // Only a missing width or exactly "0px" counts as no border. The compare is on the exact
        // string, so "0" or "0em" still count as set.
        if (getBorderWidth() == null) {
            return false;
        } else {
            return !getBorderWidth().equals("0px");
        }
    }

    /**
     * @return <code>true</code> if no property was changed since the last apply, else
     *         <code>false</code>.
     */
    @Override
    public boolean isClean() {
        return !fIsDirty && !fCssParser.isDirty();
    }

    /**
     * Sets the background color of the table.
     * 
     * @param color
     *            If the given color is <code>null</code>, no background-color will be applied.
     */
    @Override
    public void setBgColor(final PeldeniaRGB color) {
        // A null color also removes the HTML bgcolor attribute. That removal goes straight to the
        // element, outside the transaction manager and before apply().
        if (color == null) {
            fCssParser.setValue("background-color", null);
            removeTableBgColor();
            return;
        } else {
            final RGB rgbColor = color.getRGB();
            fCssParser.setColorValue("background-color", rgbColor.red, rgbColor.green, rgbColor.blue);
        }
    }

    /**
     * Set the border color of the table.
     * 
     * @param color
     *            the color to apply.
     */
    @Override
    public void setBorderColor(final PeldeniaRGB color) {
        // Unlike setBgColor, a null color is not handled here.
        final RGB rgbColor = color.getRGB();
        fCssParser.setColorValue("border-color", rgbColor.red, rgbColor.green, rgbColor.blue);
    }

    /**
     * Sets the border style of the table.
     * 
     * @param style
     *            The style to apply.
     */
    @Override
    public void setBorderStyle(final BorderStyle style) {
        fCssParser.setValue("border-style", style.getCssPresentation());
    }

    /**
     * Sets the border with of the table.
     * 
     * @param border
     *            The border to apply.
     */
    @Override
    public void setBorderWidth(final String border) {
        fCssParser.setValue("border-width", border);
    }

    /**
     * Sets the cellpadding which is applied to the table by {@link #apply()}.
     * 
     * @param text
     *            The value to apply.
     */
    public void setCellPadding(final String text) {
        // Cellpadding and cellspacing are not part of the CSS model, so they keep their own dirty
        // flag. It is set even when the value is unchanged.
        fIsDirty = true;
        fCellPadding = text;
    }

    /**
     * Sets the cellspacing which is applied to the table by {@link #apply()}.
     * 
     * @param text
     *            The value to apply.
     */
    public void setCellSpacing(final String text) {
        fIsDirty = true;
        fCellSpacing = text;
    }

    /**
     * Applies the table height.
     * 
     * @param value
     *            The height in pixel or percent.
     */
    @Override
    public void setHeight(final String value, final SizeUnit sizeUnit) {
        fCssParser.setSizeValue("height", value, sizeUnit);
    }

    /**
     * Applies the table width.
     * 
     * @param width
     *            The width in pixel or percent
     */
    @Override
    public void setWidth(final String width, final SizeUnit sizeUnit) {
        fCssParser.setSizeValue("width", width, sizeUnit);
    }

    /**
     * Falls back to the default border color whenever the key is absent, so it only suits border
     * keys.
     */
    private PeldeniaRGB getCssColorValue(final String key) {
        final int[] values = fCssParser.getColorValue(key);
        if (values == null) {
            return TableConstants.createDefaultBorderColor();
        }
        return new PeldeniaRGB(values[0], values[1], values[2]);
    }

    /**
     * Only null counts as invalid; the array contents are not checked.
     */
    private boolean isInvalidColor(final int[] values) {
        if (values == null) {
            return true;
        } else {
            return false;
        }
    }

    private void removeTableBgColor() {
        fTable.removeAttribute("bgcolor");
    }

}
