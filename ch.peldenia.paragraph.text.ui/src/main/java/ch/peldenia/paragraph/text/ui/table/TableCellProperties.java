package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import com.solbera.swt.composer.ITransactionManager;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.html.HTMLTableCellElement;

/**
 * The <b>TableCellProperties</b> model css attributes for selected cells in a
 * given {@link SelectionModel}. This class implements the interfaces
 * {@link ICompundBorderProperty}, {@link ISizeProperty}, and
 * {@link IColorProperty} the handle border, size and color attributes.
 */
public final class TableCellProperties
        implements ISizeProperty, ICompundBorderProperty, IColorProperty {
    /**
     * Edits one border family through the outer model. The type, such as "border-top", is the
     * prefix for the -color, -style and -width properties.
     */
    private class BorderProperty implements IBorderProperty {
        private final String fBorderType;

        public BorderProperty(String borderType) {
            fBorderType = borderType;
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#addListener
         *      (ch.peldenia.paragraph.text.ui.table.IPropertyListener)
         */
        public IDisposable addListener(IPropertyListener listener) {
            return TableCellProperties.this.addListener(listener);
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#getBorderColor
         *      ()
         */
        public PeldeniaRGB getBorderColor() {
            // Falls back to the default border color when no color is set, so this never returns
            // null.
            PeldeniaRGB result = TableCellProperties.this.getColorValue(fBorderType + "-color");
            if (result == null) {
                result = TableConstants.createDefaultBorderColor();
            }
            return result;
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#
         *      getBorderStyle()
         */
        public BorderStyle getBorderStyle() {
            return BorderStyle
                    .parse(fCssModell.getValue(fBorderType + "-style"));
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#
         *      getBorderWidth()
         */
        public String getBorderWidth() {
            return fCssModell.getValue(fBorderType + "-width");
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#isBorderSet()
         */
        public boolean isBorderSet() {
            // Depends on the width only; see isBorderEnabled.
            return isBorderEnabled(fBorderType);
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#isClean()
         */
        public boolean isClean() {
            return TableCellProperties.this.isClean();
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#
         *      setBorderColor(ch.peldenia.util.ui.swt.PeldeniaRGB)
         */
        public void setBorderColor(PeldeniaRGB choosenColor) {
            TableCellProperties.this.setColorValue(fBorderType + "-color", choosenColor);
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#
         *      setBorderStyle
         *      (ch.peldenia.paragraph.text.ui.table.BorderStyle)
         */
        public void setBorderStyle(BorderStyle style) {
            fCssModell.setValue(fBorderType + "-style", style.getCssPresentation());
        }

        /**
         * {@inheritDoc}
         * 
         * @see ch.peldenia.paragraph.text.ui.table.IBorderProperty#
         *      setBorderWidth (java.lang.String)
         */
        public void setBorderWidth(String value) {
            fCssModell.setValue(fBorderType + "-width", value);
        }
    }

    /**
     * Edit buffer seeded from the first selected cell's style. It is replaced on each selection
     * change, so it is not final.
     */
    private InlineCssModel fCssModell;
    private final SelectionModel fSelectionModel;
    private final ITransactionManager fManager;
    private final ListenerList<IPropertyListener> fListeners = new ListenerList<IPropertyListener>();

    /**
     * Constructs the TableCellProperties.
     * 
     * @param selectionModel
     *            value {@link SelectionModel}.
     * @param manager
     *            value {@link ITransactionManager}.
     */
    public TableCellProperties(SelectionModel selectionModel, ITransactionManager manager) {
        Assert.assertParamNotNull(selectionModel);
        Assert.assertParamNotNull(manager);
        fManager = manager;
        fSelectionModel = selectionModel;
        // The listener is registered before the model is built. Building needs at least one
        // selected cell, otherwise the selection model's assertion fails.
        registerSelectionModelListener();
        recreateModel();
    }

    /**
     * Adds the given listener to this list.
     * 
     * @param listener
     *            value {@link IPropertyListener}.
     * @return result {@link IDisposable}.
     */
    public IDisposable addListener(IPropertyListener listener) {
        if (listener == null)
            throw new NullArgumentException("listener");
        return fListeners.add(listener);
    }

    /**
     * Applies the current settings to all selected cells.
     */
    public void apply() {
        // Nothing is written unless the edit model reports itself dirty.
        if (isClean()) {
            return;
        }
        for (HTMLTableCellElement cell : fSelectionModel) {
            ITableCellMergeStrategy strategy = TableCellMergeStrategies.getStrategy(fSelectionModel
                    .getTable());
            // take a snapshot of the current cell style
            InlineCssModel cellModell = new InlineCssModel(cell.getAttribute("style"));
            // With the none-formater strategy the result is this edit model itself, so every cell
            // receives the same full style string.
            InlineCssModel modelToApply = strategy.merge(fCssModell, cellModell);
            fManager.setAttribute(cell, "style", modelToApply.getCssString());
        }
        // The reset comes only after the loop, because merge may hand back this very model for
        // each cell.
        fCssModell.reset();
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.IColorProperty#getBgColor()
     */
    public PeldeniaRGB getBgColor() {
        PeldeniaRGB result = getColorValue("background-color");

        if (result == null) {
            // An unset background reports the default color. Only isBgColorSet tells the two cases
            // apart.
            result = TableConstants.createDefaultBgColor();
        }

        return result;
    }

    /**
     * Returns the property of the whole border.
     * 
     * @return {@link IBorderProperty}.
     */
    public IBorderProperty getBorder() {
        return new BorderProperty("border");
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ICompundBorderProperty
     *      #getBottomBorder()
     */
    public IBorderProperty getBottomBorder() {
        return new BorderProperty("border-bottom");
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ISizeProperty#getHeight()
     */
    public String getHeight() {
        // Unit and number are split from the same stored value: "40%" gives percentage and "40".
        // An unset height yields an empty string, which is shown as auto.
        String result = getHeightUnit().removeCssPresentation(fCssModell.getValue("height"));
        if (result == null || result.isEmpty()) {
            result = "auto";
        }
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ISizeProperty#getHeightUnit()
     */
    public SizeUnit getHeightUnit() {
        return SizeUnit.getInstace(fCssModell.getValue("height"));
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ICompundBorderProperty
     *      #getLeftBorder()
     */
    public IBorderProperty getLeftBorder() {
        return new BorderProperty("border-left");
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ICompundBorderProperty
     *      #getRightBorder()
     */
    public IBorderProperty getRightBorder() {
        return new BorderProperty("border-right");
    }

    /**
     * Returns the css text align attribute.
     * 
     * @return {@link TextAlign}.
     */
    public TextAlign getTextAlign() {
        return TextAlign.parse(fCssModell.getValue("text-align"));
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ICompundBorderProperty#
     *      getTopBorder()
     */
    public IBorderProperty getTopBorder() {
        return new BorderProperty("border-top");
    }

    /**
     * Returns the current vertical align attribute.
     * 
     * @return {@link VerticalAligment}.
     */
    public VerticalAligment getVerticalAlign() {
        return VerticalAligment.parse(fCssModell.getValue("vertical-align"));
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ISizeProperty#getWidth()
     */
    public String getWidth() {
        // Same split as getHeight: "120px" gives "120", and an unset width becomes auto.
        String result = getWidthUnit().removeCssPresentation(fCssModell.getValue("width"));
        if (result == null || result.isEmpty()) {
            result = "auto";
        }
        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ISizeProperty#getWidthUnit()
     */
    public SizeUnit getWidthUnit() {
        return SizeUnit.getInstace(fCssModell.getValue("width"));
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.IColorProperty#isBgColorSet()
     */
    public boolean isBgColorSet() {
        int[] colorValue = fCssModell.getColorValue("background-color");
        if (colorValue != null) {
            return true;
        }
        return false;
    }

    /**
     * Indicates whether the css attribute border is set.
     * 
     * @return true if the border attribute is set, false if not.
     */
    public boolean isBorderSet() {
        // Looks only at the shorthand border property; the per-side properties don't count.
        String value = fCssModell.getValue("border");
        if (value != null) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ICompundBorderProperty#isClean()
     */
    public boolean isClean() {
        return !fCssModell.isDirty();
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.IColorProperty#setBgColor(ch.peldenia.util.ui.swt.PeldeniaRGB)
     */
    public void setBgColor(PeldeniaRGB color) {
        setColorValue("background-color", color);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ISizeProperty#setHeight
     *      (java.lang.String,
     *      ch.peldenia.paragraph.text.ui.table.SizeUnit)
     */
    public void setHeight(String value, SizeUnit unit) {
        fCssModell.setSizeValue("height", value, unit);
    }

    /**
     * Sets the css attribute text align.
     * 
     * @param align
     *            the new align.
     */
    public void setTextAlign(TextAlign align) {
        fCssModell.setValue("text-align", align.getCssPresentation());
    }

    /**
     * Sets the css attribute vertical align.
     * 
     * @param align
     *            the new align.
     */
    public void setVerticalAlign(VerticalAligment align) {
        fCssModell.setValue("vertical-align", align.getCssPresentation());
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.paragraph.text.ui.table.ISizeProperty#setWidth(java
     *      .lang.String,
     *      ch.peldenia.paragraph.text.ui.table.SizeUnit)
     */
    public void setWidth(String value, SizeUnit unit) {
        fCssModell.setSizeValue("width", value, unit);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "current-settings: " + fCssModell.getCssString();
    }

    /**
     * Components 0, 1 and 2 are taken as red, green and blue. Null means the property is not set.
     */
    private PeldeniaRGB getColorValue(String cssAttribute) {
        int[] values = fCssModell.getColorValue(cssAttribute);
        if (values == null) {
            return null;
        }

        return new PeldeniaRGB(values[0], values[1], values[2]);
    }

    private boolean isBorderEnabled(String borderType) {
        // Any width other than the exact string "0px" counts as enabled, so "0" and "0em" do too.
        String value = fCssModell.getValue(borderType + "-width");
        if (value == null)
            return false;
        return !value.equals("0px");
    }

    private void notifyModelRecreated() {
        for (IPropertyListener listener : fListeners) {
            listener.modelChangedBySelection();
        }
    }

    private void recreateModel() {
        fCssModell = new InlineCssModel();
        // Only the first selected cell is read. With several cells selected, the styles of the
        // others are not reflected here.
        fCssModell.parse(fSelectionModel.getFirstSelectedCell().getAttribute("style"));
    }

    private void registerSelectionModelListener() {
        fSelectionModel.addListener(new ISelectionModelListener() {
            public void changed() {
                // Rebuild before notifying so listeners read the new selection's values.
                recreateModel();
                notifyModelRecreated();
            }

        });
    }

    private void setColorValue(String cssAttribute, PeldeniaRGB color) {
        // A null color passes null to the model instead of color components.
        if (color == null) {
            fCssModell.setValue(cssAttribute, null);
            return;
        }
        RGB rgbColor = color.getRGB();
        fCssModell.setColorValue(cssAttribute, rgbColor.red, rgbColor.green, rgbColor.blue);
    }
}
