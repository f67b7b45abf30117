/*
 * Records which content elements are marked for removal: removeElement sets a flag by enum
 * ordinal, and removeEmptyTemplates reads it back.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.generator.html.IHtmlPageDescription;

public class HtmlPageDescription implements IHtmlPageDescription {
	/**
	 * There is one slot per enum constant, so every ordinal is in range and all flags start false.
	 */
	private final boolean[] fElementsToRemove = new boolean[ContentElement.values().length];
	
	public void removeElement(final ContentElement element) {
		fElementsToRemove[element.ordinal()] = true;
	}
	
	
	@Override
	public boolean removeEmptyTemplates(final ContentElement element) {
		return fElementsToRemove[element.ordinal()];
	}
}
