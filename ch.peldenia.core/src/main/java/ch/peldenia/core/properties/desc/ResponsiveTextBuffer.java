/*
 * Holds a label plus an editable text and manual-active flag; subclasses supply how the state is
 * written in an update transaction and how it is copied.
 */
package ch.peldenia.core.properties.desc;

import ch.peldenia.core.services.data.IUpdateTransaction;

public abstract class ResponsiveTextBuffer {

	private boolean fManualActive;
	private String fText;
	private final String fLabel;

	public ResponsiveTextBuffer(String label, boolean isManual, String value) {
		fLabel = label;
		fManualActive = isManual;
		fText = value;
	}

	public abstract void applyChanges(IUpdateTransaction updateTransaction);

	public abstract ResponsiveTextBuffer getCopy();

	public String getLabel() {
		return fLabel;
	}

	public String getText() {
		return fText;
	}
	
	/**
	 * Two buffers match when the flags and texts are equal; the label is not compared, and
	 * getText() must not be null here.
	 */
	public boolean isIdentical(ResponsiveTextBuffer other) {
		if (isManualActive()==other.isManualActive() && getText().equals(other.getText())) {
			return true;
		}
		return false;
	}

	public boolean isManualActive() {
		return fManualActive;
	}

	public void setManualActive(boolean manualActive) {
		fManualActive = manualActive;
	}

	public void setText(String text) {
		fText = text;
	}
	
}
