/*
 * Holds the styling for a table cell, a background and a text colour plus up to four borders, and
 * writes it as inline CSS declarations into an InlineCssModel. The chainable setters fill the
 * state: colours are kept as two RGB references, while each border's width, style and colour go
 * straight into a private model under keys built from border-top, border-right, border-bottom or
 * border-left. applyAllStsyles fills a caller's model and getModell fills a fresh one, and both
 * finish by merging in the border model.
 */
package ch.peldenia.paragraph.text.ui.table.formatter;

import ch.peldenia.paragraph.text.ui.table.BorderStyle;
import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.paragraph.text.ui.table.SizeUnit;
import ch.peldenia.paragraph.text.ui.table.TableConstants;

import org.eclipse.swt.graphics.RGB;

public class CellConfiguration {
	
	/**
	 * Stored as given, without copying; null means applyAllStsyles and getModell write no
	 * declaration for this colour.
	 */
	private RGB fBgColor;
	private RGB fTextColor;
	
	/**
	 * Receives only border declarations, from setBorderInformation, and is merged into every model
	 * this class fills.
	 */
	private final InlineCssModel fModel = new InlineCssModel();

	public void applyAllStsyles(final InlineCssModel cssCellModel) {
		applyStyle(cssCellModel, fBgColor, fTextColor);
	}

	public void applyBorderStyle(final InlineCssModel cssCellModel) {
		cssCellModel.merge(fModel);
	}

	public RGB getBgColor() {
		return fBgColor;
	}
	
	/**
	 * Unlike applyAllStsyles, this writes the text colour even when it equals
	 * TableConstants.sBlack, and it builds a new model on each call.
	 */
	public InlineCssModel getModell() {
		InlineCssModel model = new InlineCssModel();
		if (fTextColor != null) {
			model.setColorValue("color", //$NON-NLS-1$
					fTextColor.red, 
					fTextColor.green, 
					fTextColor.blue);
		}
		if (fBgColor != null) {
			model.setColorValue("background-color", //$NON-NLS-1$
					fBgColor.red, 
					fBgColor.green, 
					fBgColor.blue);
		}
		model.merge(fModel);
		return model;
	}

	public RGB getTextColor() {
		return fTextColor;
	}

	public CellConfiguration setBottomBorder(final int width, final BorderStyle style, final RGB color) {
		setBorderInformation("border-bottom", width, style, color); //$NON-NLS-1$
		return this;
	}

	public CellConfiguration setColor(final RGB bgColor, final RGB textColor) {
		fBgColor = bgColor;
		fTextColor = textColor;
		return this;
	}

	
	public CellConfiguration setLeftBorder(final int width, final BorderStyle style, final RGB color) {
		setBorderInformation("border-left", width, style, color); //$NON-NLS-1$
		return this;
	}

	public CellConfiguration setRightBorder(final int width, final BorderStyle style, final RGB color) {
		setBorderInformation("border-right", width, style, color); //$NON-NLS-1$
		return this;
	}
	
	public CellConfiguration setTop(final int width, final BorderStyle style, final RGB color) {
		setBorderInformation("border-top", width, style, color); //$NON-NLS-1$
		return this;
	}
	
	
	private void applyStyle(final InlineCssModel cssCellModel, final RGB bgColor, final RGB textColor) {
		if (bgColor != null) {
			setColorValue(cssCellModel, "background-color", bgColor); //$NON-NLS-1$
		}
		// A text colour equal to TableConstants.sBlack is skipped, so the cell gets no explicit
		// colour declaration.
		if (textColor != null && ! TableConstants.sBlack.equals(textColor)) {
			setColorValue(cssCellModel, "color", textColor); //$NON-NLS-1$
		}
		applyBorderStyle(cssCellModel);
	}
	

	private void setBorderInformation(final String borderKey, final int width, final BorderStyle style, final RGB color) {
		// A width below 1 drops the whole border, style and colour included; setLeftBorder(2,
		// style, null) instead records a border-left-width of 2 pixels and a border-left-style,
		// with no colour.
		if ( width < 1) {
			return ; // no value
		}
		fModel.setSizeValue(borderKey + "-width", width, SizeUnit.pixel); //$NON-NLS-1$
		if (style != null) {
			fModel.setValue(borderKey + "-style", style.getCssPresentation()); //$NON-NLS-1$
		}
		if (color != null) {
			fModel.setColorValue(borderKey + "-color", color.red, color.green, color.blue); //$NON-NLS-1$
		}
	}
	
	
	private void setColorValue(final InlineCssModel model, final String key, final RGB color) {
		model.setColorValue(key, color.red, color.green, color.blue);
	}
}
