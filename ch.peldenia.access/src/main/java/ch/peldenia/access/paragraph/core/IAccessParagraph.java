/*
 * Declares the access paragraph type and its fixed type id.
 */
package ch.peldenia.access.paragraph.core;

import ch.peldenia.core.model.paragraph.IParagraphImpl;

public interface IAccessParagraph extends IParagraphImpl {
	
	String TYPE_ID = "ch.peldenia.access.AccessParagraph";
	
}
