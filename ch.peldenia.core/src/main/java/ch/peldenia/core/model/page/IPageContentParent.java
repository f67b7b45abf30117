package ch.peldenia.core.model.page;

import ch.peldenia.core.model.IEntity;

/**
 * Interface for all objects that can contain page content. This includes the
 * page itself for text paragraphs as well as entries lists, or page ranges...
 * 
 */
public interface IPageContentParent extends IEntity {

	/**
	 * Decides whether content of the given drop type may be dropped into this parent's content
	 * areas.
	 */
	boolean acceptDrop(String dropType);

	/** return is this type of parent supports collapsing paragraphs. */
	boolean supportsCollapsingParagraphs();

	/** Returns a label for this page. Result does not end with a colon or any punctuation. */
	String getLabelFor(IPageContent pageContent);

}
