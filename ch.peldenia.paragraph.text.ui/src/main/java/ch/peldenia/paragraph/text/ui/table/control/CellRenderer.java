/*
 * Paints one 16×11 preview cell of a table style from an InlineCssModel of CSS-like properties: a
 * background fill, a small centred dash standing for text, then up to four borders. The owner sets
 * the location and then calls draw with a GC. Colours are created lazily on the first draw from
 * that GC's device and cached per property key, so dispose must be called to free them. Missing
 * colours fall back to a white background and black text, and a side with no width property gets
 * no border.
 */
package ch.peldenia.paragraph.text.ui.table.control;

import ch.peldenia.paragraph.text.ui.table.BorderStyle;
import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.util.assertion.Assert;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class CellRenderer {

	public static final int WIDTH = 16;

	public static final int HEIGHT = 11;

	/**
	 * Size of the text dash: two pixels wide and one pixel tall.
	 */
	private static final Point DASH_SIZE = new Point(2, 1);

	private final InlineCssModel fModel;

	private Point fLocation;

	private Color fTextColor;

	private Color fBgColor;

	/**
	 * Colours created so far, keyed by the CSS property they were read from, such as
	 * "background-color" or "border-top-color"; each is built once and reused on later draws.
	 */
	private final Map<String, Color> fColorMap = new HashMap<String, Color>();

	public CellRenderer(InlineCssModel model) {
		fModel = model;
	}

	public void dispose() {
		if (fBgColor != null)
			fBgColor.dispose();
		if (fTextColor != null)
			fTextColor.dispose();
		for (Color color : fColorMap.values()) {
			color.dispose();
		}
	}

	/**
	 * The dash is drawn before the borders because drawLine replaces the GC foreground with each
	 * border colour, which would hide the text colour set here.
	 */
	public void draw(GC gc) {
		createColors(gc);
		gc.setBackground(fBgColor);
		gc.setForeground(fTextColor);

		Rectangle rect = getInnerBounds();
		gc.fillRectangle(rect);

		drawDash(gc);

		drawBorder(gc);
	}

	public InlineCssModel getModel() {
		return fModel;
	}

	public void setLocation(Point location) {
		fLocation = location;
	}

	/**
	 * An RGB triple from the model takes precedence over the default; only its first three entries
	 * are used.
	 */
	private Color createColor(GC gc, String key, int[] defaultColor) {
		int[] colorValue = fModel.getColorValue(key);
		if (colorValue == null)
			colorValue = defaultColor;

		return new Color(gc.getDevice(), colorValue[0], colorValue[1],
				colorValue[2]);
	}

	private void createColors(GC gc) {
		if (fTextColor == null)
			fTextColor = getColorFromModell(gc, "color", getDefaultFontColor());

		if (fBgColor == null)
			fBgColor = getColorFromModell(gc, "background-color",
					getDefaultBgColor());
	}

	private void drawBorder(GC gc) {
		drawTopBorder(gc);
		drawBottomBorder(gc);
		drawLeftBorder(gc);
		drawRightBorder(gc);
	}

	private void drawBottomBorder(GC gc) {
		drawLine(gc, "border-bottom", fLocation.x, fLocation.y + HEIGHT - 1,
				fLocation.x + WIDTH - 1, fLocation.y + HEIGHT - 1);
	}

	private void drawDash(GC gc) {
		Point textLocation = getTextLocation(gc);

		gc.setLineWidth(1);
		gc.drawLine(textLocation.x, textLocation.y, textLocation.x
				+ DASH_SIZE.x, textLocation.y);
	}

	private void drawLeftBorder(GC gc) {
		drawLine(gc, "border-left", fLocation.x, fLocation.y, fLocation.x,
				fLocation.y + HEIGHT - 1);
	}

	/**
	 * A width above one is clamped to 2 and the end points are shifted by a pixel on the sides
	 * listed below. A side with no colour property is drawn in the white default.
	 */
	private void drawLine(GC gc, String border, int x1, int y1, int x2, int y2) {
		int width = getBorderWidth(border);
		// No width property means no border on that side.
		if (width == -1)
			return;
		if (width > 1) {
			width = 2;

			if (border.equals("border-top")) {
				x2++;
				y2++;
			}

			if (border.equals("border-right"))
				x2++;

			if (border.equals("border-bottom"))
				x2++;

			if (border.equals("border-left")) {
				x1++;
				x2++;
				y2++;
			}
		}
		gc.setLineStyle(getLineStyle(border));

		gc.setLineWidth(width);
		gc.setForeground(getColorFromModell(gc, border + "-color",
				getDefaultBgColor()));

		gc.drawLine(x1, y1, x2, y2);

	}

	private void drawRightBorder(GC gc) {
		drawLine(gc, "border-right", fLocation.x + WIDTH - 1, fLocation.y,
				fLocation.x + WIDTH - 1, fLocation.y + HEIGHT - 1);
	}

	private void drawTopBorder(GC gc) {
		drawLine(gc, "border-top", fLocation.x, fLocation.y, fLocation.x
				+ WIDTH - 1, fLocation.y);
	}

	/**
	 * Reads "<side>-width", strips "px" and parses the rest, so "2px" gives 2; text that is not a
	 * whole number after stripping makes parseInt throw NumberFormatException.
	 */
	private int getBorderWidth(String border) {
		String value = fModel.getValue(border + "-width");
		if (value == null)
			return -1;
		value = value.replace("px", "");
		return Integer.parseInt(value);
	}

	private Color getColorFromModell(GC gc, String key, int[] defaultColor) {
		Color color = fColorMap.get(key);
		if (color == null) {
			color = createColor(gc, key, defaultColor);
			fColorMap.put(key, color);
		}
		return color;
	}

	private int[] getDefaultBgColor() {
		return new int[] { 255, 255, 255 };
	}

	private int[] getDefaultFontColor() {
		return new int[] { 0, 0, 0 };
	}

	private Rectangle getInnerBounds() {
		return new Rectangle(fLocation.x, fLocation.y, WIDTH, HEIGHT);
	}

	/**
	 * Maps the "<side>-style" value to an SWT line style. Only dashed, dotted and solid are
	 * mapped; any other parsed style goes to Assert.fail and -1 is returned.
	 */
	private int getLineStyle(String border) {
		String value = fModel.getValue(border + "-style");
		BorderStyle style = BorderStyle.parse(value);
		if (style == BorderStyle.dashed)
			return SWT.LINE_DASH;
		if (style == BorderStyle.dotted)
			return SWT.LINE_DOT;
		if (style == BorderStyle.solid)
			return SWT.LINE_SOLID;
		Assert.fail("Border not suppoerted on swt: " + style);
		return -1;
	}

	/**
	 * Centres the dash in the cell: a 16×11 cell and a 2×1 dash give an offset of ((16-2)/2,
	 * (11-1)/2) = (7, 5) from the cell origin.
	 */
	private Point getTextLocation(GC gc) {
		Rectangle innerBounds = getInnerBounds();
		int x = (innerBounds.width - DASH_SIZE.x) / 2;
		int y = (innerBounds.height - DASH_SIZE.y) / 2;
		return new Point(fLocation.x + x, fLocation.y + y);
	}

}
