/*
 * Generation-time values that counter styles read while building their PHP script.
 */
package ch.peldenia.paragraph.hitcount.generator;

public interface IGeneratableHitcountParagraph {

	String deploy();
	String getDisplayText();
	int getPaddingCount();
	String getUniquePostFix();
	
}
