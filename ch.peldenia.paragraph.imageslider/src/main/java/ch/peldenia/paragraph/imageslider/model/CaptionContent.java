package ch.peldenia.paragraph.imageslider.model;

import ch.peldenia.paragraph.imageslider.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Was im Caption Bereich angezeigt wird.
 * 
 * 
 */
public enum CaptionContent implements ILabelEnum {

	/** Titel wird angezeigt. */
	ccTitle(Messages.getString("CaptionContent_0")), //$NON-NLS-1$

	/** Titel und Alternativtext werden angezeigt. */
	ccTitleAndAlt(Messages.getString("CaptionContent_1")); //$NON-NLS-1$

	/**
	 * ImageSliderParagraph converts this enum to and from its ordinal for properties, so
	 * reordering or inserting constants changes what a stored number means.
	 */
	private final String fLabel;

	private CaptionContent(String label) {
		fLabel = label;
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
}
