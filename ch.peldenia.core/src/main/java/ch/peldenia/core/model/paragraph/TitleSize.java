/*
 * Six heading levels, h1 to h6; each constant builds its long and short labels once, in the
 * constructor, by appending its level number to a localized prefix, e.g. h3 gets Messages.d112 +
 * "3".
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum TitleSize implements ILabelEnum{
	h1(1), h2(2), h3(3), h4(4), h5(5), h6(6);
	private final String fLabel;
	private final String fShortLabel;
	
	TitleSize(int defSize){
		String numericSize = Integer.toString(defSize);
		this.fLabel = Messages.d112 + numericSize;
		this.fShortLabel = Messages.d174 + numericSize;		
	}
	
	@Override
	public String getLabel() {
		return this.fLabel;
	}
	public String getShortLabel() {
		return this.fShortLabel;
	}	
	public boolean isVisible() {
		return true;
	}
}
