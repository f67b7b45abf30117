/*
 * Lists the teaser presentation styles. Each style carries a localized label from the message
 * bundle and always reports itself visible through the label-enum interface.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum PresentationStyle implements ILabelEnum {
	/**
	 * Declaration order fixes each ordinal, which the property editor uses both as a radio-button
	 * index and as the stored style value.
	 */
	TitleAsList(Messages.teaser17), TitleImage(Messages.teaser32),

	TitleShortText(Messages.teaser16), TitleShortTextImage(Messages.teaser18),

	Title(Messages.teaser64);

	private String fLabel;

	/**
	 * ctor.
	 */
	private PresentationStyle(String label) {
		fLabel = label;
	}

	/**
	 * {@inheritDoc}.
	 */
	public String getLabel() {
		return fLabel;
	}

	/**
	 * {@inheritDoc}.
	 */
	public boolean isVisible() {
		return true;
	}

}
