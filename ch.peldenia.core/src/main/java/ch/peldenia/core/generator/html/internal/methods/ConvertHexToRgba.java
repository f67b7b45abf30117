/*
 * Freemarker method rgba(hex, alpha) that turns a hex color string and an alpha value into an RGBA
 * color string through ColorUtil and PeldeniaRGB.
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.util.ui.swt.ColorUtil;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

public class ConvertHexToRgba implements TemplateMethodModel {

	@Override
	public Object exec(List arguments) throws TemplateModelException {
		if (arguments.size() != 2) {
			throw new TemplateModelException(
					"rgba() takes two arguments: hex-Color-String and alpha (between 0 and 1");
		}
		PeldeniaRGB rgb = ColorUtil.asPeldeniaRGB((String) arguments.get(0));
		String alpha = (String) arguments.get(1);
		// A decimal comma is accepted, so "0,5" becomes "0.5" before Float.parseFloat; text that
		// is not a number throws NumberFormatException.
		alpha = alpha.replace(",", ".");
		return rgb.asRGBAColorString(Float.parseFloat(alpha));
	}

}
