package ch.peldenia.paragraph.hitcount.model;

import ch.peldenia.paragraph.hitcount.generator.IGeneratableHitcountParagraph;

public interface ICounterStyle {
	
	/**
	 * Returns a hint where to find the style
	 * @return
	 */
	String getDescription();
	
	/**
	 * The type id for Composite - repo
	 * and factory
	 */
	String getTypeId();
	
	/**
	 * Its result becomes the paragraph's generated content.
	 */
	String getPHPScript(IGeneratableHitcountParagraph generatableParagraph);

}
