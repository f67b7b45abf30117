package ch.peldenia.paragraph.text.ui.table.formatter;

import ch.peldenia.paragraph.text.ui.table.BorderStyle;
import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.paragraph.text.ui.table.TableConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

/**
 * Holds the styles for the nine cell regions of a table (four corners, four edges, center) plus
 * the zebra striping for rows. Every setter returns this, so calls can be chained.
 */
public class TableFormatterConfiguration {

	private final String fId;

	private final CellConfiguration fTopLeft = new CellConfiguration();
	private final CellConfiguration fTop = new CellConfiguration();
	private final CellConfiguration fTopRight = new CellConfiguration();
	private final CellConfiguration fLeft = new CellConfiguration();

	/**
	 * Rows with an index below this value get no zebra colors at all. It defaults to 0, so
	 * striping starts at the first row.
	 */
	private int fZebraOffset;
	/**
	 * These two lists are parallel: addZebraColor is the only place that adds to them and appends
	 * to both, so they always have the same size and equal indexes form one stripe.
	 */
	private final List<RGB> fZebraBgColors = new ArrayList<>();
	private final List<RGB> fZebraTextColors = new ArrayList<>();

	private final CellConfiguration fCenter = new CellConfiguration();
	private final CellConfiguration fRight = new CellConfiguration();

	private final CellConfiguration fBottomLeft = new CellConfiguration();
	private final CellConfiguration fBottom = new CellConfiguration();
	private final CellConfiguration fBottomRight = new CellConfiguration();

	public TableFormatterConfiguration(String id) {
		fId = id;
	}

	/**
	 * Adds a zebra color collection to the formater style. With this, a collection of positions can be added. Every
	 * collection element has to contain exactly one background color and one foreground color.
	 *
	 * @param bgColor the background color of the stripe
	 * @param borderColor the text color of the stripe
	 * @return this configuration
	 */
	public TableFormatterConfiguration addZebraColor(RGB bgColor, RGB borderColor) {
		// The second argument goes to the text color list, not to any border.
		fZebraBgColors.add(bgColor);
		fZebraTextColors.add(borderColor);
		return this;
	}

	/**
	 * applies the bottom styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyBottom(InlineCssModel cssCellModel) {
		// Like the other apply methods, this reads the region's current settings, so setters
		// called later only affect cells styled afterwards.
		fBottom.applyAllStsyles(cssCellModel);
	}

	/**
	 * applies the bottom left styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyBottomLeft(InlineCssModel cssCellModel) {
		fBottomLeft.applyAllStsyles(cssCellModel);
	}

	/**
	 * applies the bottom right styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyBottomRight(InlineCssModel cssCellModel) {
		fBottomRight.applyAllStsyles(cssCellModel);
	}

	/**
	 * applies the center border styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyCenter(InlineCssModel cssCellModel) {
		// Only the border is applied here, unlike the other regions. This class has no color
		// setter for the center region, so center cells get their colors only through applyColors.
		fCenter.applyBorderStyle(cssCellModel);
	}

	/**
	 * sets the color for the provided row index
	 *
	 * @param cssCellModel - the css model to alter
	 * @param rowIndex - the row index
	 */
	public void applyColors(InlineCssModel cssCellModel, int rowIndex) {
		// At least one zebra color must have been added before this is called for a row at or past
		// the offset. With an empty list, the modulo below throws ArithmeticException.
		if (rowIndex < fZebraOffset) {
			return;
		}

		// This cycles through the stripes starting at the offset. For example, with offset 1 and
		// two colors, row 0 is skipped, row 1 uses index 0, row 2 uses index 1, and row 3 wraps
		// back to 0. The difference is never negative here, because smaller row indexes returned
		// above.
		int index = (rowIndex - fZebraOffset) % fZebraBgColors.size();

		RGB bgRGB = fZebraBgColors.get(index);
		// The background is always written, even when the text color is left alone below.
		cssCellModel.setColorValue("background-color", bgRGB.red, bgRGB.green, bgRGB.blue);
		RGB textColor = fZebraTextColors.get(index);
		// RGB equality compares the red, green and blue components. A stripe whose text color
		// equals TableConstants.sBlack writes no "color" property, so the cell keeps whatever text
		// color it already has.
		if (TableConstants.sBlack.equals(textColor)) {
			return;
		}
		cssCellModel.setColorValue("color", textColor.red, textColor.green, textColor.blue);
	}

	/**
	 * applies the left styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyLeftStyle(InlineCssModel cssCellModel) {
		fLeft.applyAllStsyles(cssCellModel);
	}

	/**
	 * applies the right styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyRight(InlineCssModel cssCellModel) {
		fRight.applyAllStsyles(cssCellModel);
	}

	/**
	 * applies the top styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyTop(InlineCssModel cssCellModel) {
		fTop.applyAllStsyles(cssCellModel);
	}

	/**
	 * applies the top left styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyTopLeftStyle(InlineCssModel cssCellModel) {
		fTopLeft.applyAllStsyles(cssCellModel);
	}

	/**
	 * applies the top right styles to the provided css model
	 *
	 * @param cssCellModel - the css model to alter
	 */
	public void applyTopRight(InlineCssModel cssCellModel) {
		fTopRight.applyAllStsyles(cssCellModel);
	}

	public InlineCssModel getBottom() {
		return fBottom.getModell();
	}

	public InlineCssModel getBottomLeft() {
		return fBottomLeft.getModell();
	}

	public InlineCssModel getBottomRight() {
		return fBottomRight.getModell();
	}

	public InlineCssModel getCenterModel() {
		return fCenter.getModell();
	}

	public String getId() {
		return fId;
	}

	public InlineCssModel getLeftModel() {
		return fLeft.getModell();
	}

	public InlineCssModel getRight() {
		return fRight.getModell();
	}

	/**
	 * provides the table css style, applied to the table
	 *
	 * @return the table style css as string
	 */
	public String getTableModelCss() {
		// This is a fixed string: the table element itself has no border and no fill. Any visible
		// frame or background comes from the per-cell styles.
		return "border-width: 0px; background-color: transparent;";
	}

	public InlineCssModel getTopLeftModel() {
		return fTopLeft.getModell();
	}

	public InlineCssModel getTopModel() {
		return fTop.getModell();
	}

	public InlineCssModel getTopRightModel() {
		return fTopRight.getModell();
	}

	/**
	 * @return the offset for the zebra striping
	 */
	public int getZebraOffset() {
		return fZebraOffset;
	}

	/**
	 * sets the bottom bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottom_BottomBorder(int width, BorderStyle style, RGB color) {
		fBottom.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottom_LeftBorder(int width, BorderStyle style, RGB color) {
		fBottom.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottom_RightBorder(int width, BorderStyle style, RGB color) {
		fBottom.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom top border style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottom_TopBorder(int width, BorderStyle style, RGB color) {
		fBottom.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the bottom cells bottom border style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomBottomBorder(int width, BorderStyle style, RGB color) {
		// The same border goes on all three bottom cells so the bottom frame line runs across the
		// full width. Setting only fBottom would leave the corners unstyled.
		setBottomLeft_BottomBorder(width, style, color);
		setBottom_BottomBorder(width, style, color);
		setBottomRight_BottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom cells color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setBottomColor(RGB bgColor, RGB textColor) {
		fBottom.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the bottom left bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomLeft_BottomBorder(int width, BorderStyle style, RGB color) {
		fBottomLeft.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom left left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomLeft_LeftBorder(int width, BorderStyle style, RGB color) {
		fBottomLeft.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom left right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomLeft_RightBorder(int width, BorderStyle style, RGB color) {
		fBottomLeft.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom left top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomLeft_TopBorder(int width, BorderStyle style, RGB color) {
		fBottomLeft.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the bottom left cell's color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setBottomLeftColor(RGB bgColor, RGB textColor) {
		fBottomLeft.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the bottom right bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomRight_BottomBorder(int width, BorderStyle style, RGB color) {
		fBottomRight.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom right left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomRight_LeftBorder(int width, BorderStyle style, RGB color) {
		fBottomRight.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom right right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomRight_RightBorder(int width, BorderStyle style, RGB color) {
		fBottomRight.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the bottom right top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setBottomRight_TopBorder(int width, BorderStyle style, RGB color) {
		fBottomRight.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the bottom right cell's color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setBottomRightColor(RGB bgColor, RGB textColor) {
		fBottomRight.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the center cell's bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setCenter_BottomBorder(int width, BorderStyle style, RGB color) {
		fCenter.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the center cell's left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setCenter_LeftBorder(int width, BorderStyle style, RGB color) {
		fCenter.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the center cell's right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setCenter_RightBorder(int width, BorderStyle style, RGB color) {
		fCenter.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the center cell's top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setCenter_TopBorder(int width, BorderStyle style, RGB color) {
		fCenter.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the left cell's bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setLeft_BottomBorder(int width, BorderStyle style, RGB color) {
		fLeft.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the left cell's left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setLeft_LeftBorder(int width, BorderStyle style, RGB color) {
		fLeft.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the left cell's right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setLeft_RightBorder(int width, BorderStyle style, RGB color) {
		fLeft.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the left cell's top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setLeft_TopBorder(int width, BorderStyle style, RGB color) {
		fLeft.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the left cell's color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setLeftColor(RGB bgColor, RGB textColor) {
		fLeft.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the right cell's bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setRight_BottomBorder(int width, BorderStyle style, RGB color) {
		fRight.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the right cell's left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setRight_LeftBorder(int width, BorderStyle style, RGB color) {
		fRight.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the right cell's right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setRight_RightBorder(int width, BorderStyle style, RGB color) {
		fRight.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the right cell's top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setRight_TopBorder(int width, BorderStyle style, RGB color) {
		fRight.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the right color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setRightColor(RGB bgColor, RGB textColor) {
		fRight.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the top cell's bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTop_BottomBorder(int width, BorderStyle style, RGB color) {
		fTop.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top cell's left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTop_LeftBorder(int width, BorderStyle style, RGB color) {
		fTop.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top cell's right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTop_RigthBorder(int width, BorderStyle style, RGB color) {
		fTop.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top cell's top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTop_TopBorder(int width, BorderStyle style, RGB color) {
		fTop.setTop(width, style, color);
		return this;
	}

	/**
	 * sets bottom style for all top cells
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopBottomBorder(int width, BorderStyle style, RGB color) {
		// The same border goes on all three top-row cells, so the line under the header runs
		// through both corners as well.
		setTopLeft_BottomBorder(width, style, color);
		setTop_BottomBorder(width, style, color);
		setTopRight_BottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top row's color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setTopColor(RGB bgColor, RGB textColor) {
		fTop.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the top left cell's bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopLeft_BottomBorder(int width, BorderStyle style, RGB color) {
		fTopLeft.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top left cell's left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopLeft_LeftBorder(int width, BorderStyle style, RGB color) {
		fTopLeft.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top left cell's right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopLeft_RightBorder(int width, BorderStyle style, RGB color) {
		fTopLeft.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top left cell's top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopLeft_TopBorder(int width, BorderStyle style, RGB color) {
		fTopLeft.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the top left cell's color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setTopLeftColor(RGB bgColor, RGB textColor) {
		fTopLeft.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the top right cell's bottom style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopRight_BottomBorder(int width, BorderStyle style, RGB color) {
		fTopRight.setBottomBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top right cell's right style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopRight_RightBorder(int width, BorderStyle style, RGB color) {
		fTopRight.setRightBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top right cell's top style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopRight_TopBorder(int width, BorderStyle style, RGB color) {
		fTopRight.setTop(width, style, color);
		return this;
	}

	/**
	 * sets the top right left style
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopRigth_LeftBorder(int width, BorderStyle style, RGB color) {
		fTopRight.setLeftBorder(width, style, color);
		return this;
	}

	/**
	 * sets the top right cell's color
	 * @param bgColor the fill color
	 * @param textColor the text color
	 */
	public TableFormatterConfiguration setTopRigthColor(RGB bgColor, RGB textColor) {
		fTopRight.setColor(bgColor, textColor);
		return this;
	}

	/**
	 * sets the top cell's top style frame
	 * @param width in pixel
	 * @param style the style
	 * @param color the color
	 */
	public TableFormatterConfiguration setTopTopBorder(int width, BorderStyle style, RGB color) {
		// The same border goes on the top-left, top and top-right cells, so the top frame line is
		// continuous across the corners.
		setTopLeft_TopBorder(width, style, color);
		setTop_TopBorder(width, style, color);
		setTopRight_TopBorder(width, style, color);
		return this;
	}

	/**
	 * sets the offset of the zebra striping
	 * @param offset the number of rows before the striping starts
	 */
	public TableFormatterConfiguration setZebraOffset(int offset) {
		// The value is stored as given, with no range check. applyColors only requires rows to
		// have an index at or above it.
		fZebraOffset = offset;
		return this;
	}

}
