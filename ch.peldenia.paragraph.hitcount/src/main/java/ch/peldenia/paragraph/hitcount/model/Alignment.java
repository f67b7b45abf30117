package ch.peldenia.paragraph.hitcount.model;

import ch.peldenia.paragraph.hitcount.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * The three possible horizontal counter
 * aligments
 */
public enum Alignment implements ILabelEnum {
	
	left(Messages.hitcount32),
	center(Messages.hitcount33),
	right(Messages.hitcount34);
	
	private Alignment(String label) {
		fLabel = label;
	}
	
	final private String fLabel;

	public String getLabel() {
		return fLabel;
	}

	public boolean isVisible() {
		return true;
	}
	
	/**
	 * Returns value compatible
	 * with CSS:
	 * 
	 * @return
	 */
	public String toCSSValue(){
		// The constant name is emitted as the CSS value, so the names must stay exactly left,
		// center and right.
		return this.name();
	}

}
