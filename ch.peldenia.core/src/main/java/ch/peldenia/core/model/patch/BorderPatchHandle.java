/*
 * Holds an editable border setting (packed RGB colour, stroke width, enabled flag) that can paint
 * itself onto an image or become a stored border patch. It is built from values, from
 * BorderPatch.getHandle, or from a string map. apply draws onto the given image, and createPatch
 * passes the current values to the object factory. Setters raise a dirty flag that equality
 * ignores.
 */
package ch.peldenia.core.model.patch;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.ColorUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;

public class BorderPatchHandle implements IAbstractPatchHandle {

	private static final String COLOR_KEY = "color";

	private static final String BORDER_WIDTH_KEY = "borderWidth";

	/**
	 * Passed to java.awt.Color(int), which reads the low 24 bits as 0xRRGGBB and makes the colour
	 * opaque.
	 */
	private int fColor;

	private int fBorderWidth;
	private boolean fEnabled;
	/**
	 * Raised by every setter, even when the value does not change; nothing here clears it.
	 */
	private boolean fDirty = false;

	public BorderPatchHandle(int color, int borderWidth, boolean enabled) {
		fColor = color;
		fBorderWidth = borderWidth;
		fEnabled = enabled;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric width text; a handle built
	 * here is always enabled and starts clean.
	 */
	public BorderPatchHandle(Map<String, String> args) {
		Assert.assertParam(args.containsKey(COLOR_KEY),
				"BorderPatc is missing param: " + COLOR_KEY);
		Assert.assertParam(args.containsKey(BORDER_WIDTH_KEY),
				"BorderPatc is missing param: " + BORDER_WIDTH_KEY);
		fColor = ColorUtil.rgbToInt(ColorUtil.asRGB(args.get(COLOR_KEY)));
		fBorderWidth = Integer.parseInt(args.get(BORDER_WIDTH_KEY));
		fEnabled = true;

	}

	@Override
	public BufferedImage apply(IPatchContext context, BufferedImage source) {
		// Draws onto the source itself, so the caller's image is changed and the same object is
		// returned.
		Graphics2D g2 = (Graphics2D) source.getGraphics();
		g2.setPaint(new Color(fColor));
		g2.setStroke(new BasicStroke(fBorderWidth));
		// The stroke is centred on the path, so the rectangle is inset by half the width. Example:
		// width 4 on a 100x80 image gives drawRect(2, 2, 95, 75).
		int halfWidth = fBorderWidth / 2;
		// An odd width rounds down: width 5 also insets by 2.
		g2.drawRect(halfWidth, halfWidth, source.getWidth() - 2 * halfWidth - 1,
				source.getHeight() - 2 * halfWidth - 1);
		g2.dispose();
		return source;
	}

	@Override
	public IAbstractPatch createPatch(IUpdateTransaction trx,
			IPeldeniaObjectFactory factory, IEntity parent) {
		return factory.createBorderPatch(trx, parent, fEnabled, fColor,
				fBorderWidth);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BorderPatchHandle other = (BorderPatchHandle) obj;
		if (fBorderWidth != other.fBorderWidth)
			return false;
		if (fColor != other.fColor)
			return false;
		if (fEnabled != other.fEnabled)
			return false;
		return true;
	}

	public int getBorderWidth() {
		return fBorderWidth;
	}

	public int getColor() {
		return fColor;
	}

	@Override
	public IAbstractPatchHandle getCopy() {
		return new BorderPatchHandle(fColor, fBorderWidth, fEnabled);
	}

	// constant, since the handle's fields are mutable
	@Override
	public int hashCode() {
		return 25;
	}

	@Override
	public boolean isDirty() {
		return fDirty;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	public void setBorderWidth(int borderWidth) {
		fDirty = true;
		fBorderWidth = borderWidth;
	}

	public void setColor(int color) {
		fDirty = true;
		fColor = color;
	}

	public void setEnabled(boolean enabled) {
		fDirty = true;
		fEnabled = enabled;
	}

}
