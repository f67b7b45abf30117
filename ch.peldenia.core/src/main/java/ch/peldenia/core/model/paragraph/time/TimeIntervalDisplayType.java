/*
 * Lists the two display choices for a time interval, show and hide. Each constant carries a
 * localized label from the message bundle, which getLabel returns.
 */
package ch.peldenia.core.model.paragraph.time;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum TimeIntervalDisplayType implements ILabelEnum {
	show(Messages.TimeIntervalDisplayType_Show),
	hide(Messages.TimeIntervalDisplayType_Hide),
	;

	/**
	 * Fixed when the constant is constructed and never reassigned.
	 */
	private final String fLabel;

	private TimeIntervalDisplayType(String label) {
		fLabel=label;
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

	public boolean isVisible() {
		return true;
	}
}
