package ch.peldenia.core.design;

import ch.peldenia.util.ui.swt.PeldeniaRGB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Utility class to export color maps from peldenia design to theme.xmls
 * 
 *
 */
public class PeldeniaDesignColorExporter {

	/**
	 * You can export any map of background and color to the file format
	 * used in the theme files. 
	 * @param colors
	 */
	public static void exportToFile(Map<String, PeldeniaRGB> colors) {
		// Prints to standard output instead of writing a file.
		final String colorLine = "<colorDefinition colorRef=\"%s\" value=\"%s\"/>";
		List<String> output = new ArrayList<String>();
		for (String colorId : colors.keySet()) {
			final String color = colors.get(colorId).asHTMLColorString();
			final String resultLine = String.format(colorLine, colorId, color);
			output.add(resultLine);
		}
		// Every line starts with the same prefix, so sorting whole lines orders them by colorRef
		// and the output does not depend on map iteration order.
		Collections.sort(output);
		for (String line : output) {
			System.out.println(line);
		}
	}
	
}
