package ch.peldenia.core.model.page;

import ch.peldenia.core.model.IAnchorList;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.IParagraphHandler;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.List;

/**
 * Interface for a content area of a page. This can be:
 * <ul>
 * <li>The main content area of a given page</li>
 * <li>the left content</li>
 * <li>the right content</li>
 * <li>the header pic (it has paragraph, not sure if that survives the object
 * migration as is)</li>
 * <li>pages from within pages as object migration</li>
 * <li>the first page of a web site (consisting of the "top file") <br>
 * - excludes the home page</li>
 * </ul>
 * 
 * 
 */
public interface IPageContent extends IEntity, IAnchorList {

	/**
	 * DELETED and RESURECTED have the same values as in IPage.
	 */
	static final String TYPE_ID = "PageContent"; //$NON-NLS-1$
	
	static final String PARAGRAPH_ADDED = "ParagraphAdded"; //$NON-NLS-1$
	
	static final String PARAGRAPH_REMOVED = "ParagraphRemoved"; //$NON-NLS-1$
	
	static final String PARAGRAPH_MOVED = "ParagraphMoved"; //$NON-NLS-1$

	public static final String DELETED = "Deleted"; //$NON-NLS-1$

	public static final String RESURECTED = "Resurected"; //$NON-NLS-1$

	/** return true if the parent accepts the given drop-type. */
	boolean acceptDrop(String dropType);

	/** Adds the paragraph using the update transaction */
	void add(IUpdateTransaction transaction, IParagraphProxy paragraph);

	/** Adds the paragraph using the update transaction at the given 0 based position */
	void add(IUpdateTransaction transaction, IParagraphProxy paragraph, int index);
	
	/**
	 * Appends after the last paragraph. The indexed add takes a 0 based position.
	 */
	void addAtEnd(IUpdateTransaction transaction, IParagraphProxy paragraph);

	/** Copies this page content to the indicated page. */
	IPageContent copy(IUpdateTransaction transaction, IEntity parent);
	
	<T extends IParagraphHandler> T foreachParagraph(T handler);

	<T extends IParagraphHandler> T foreachParagraphConsideringInheritance(T handler);
	
	/**
	 * Description generated from the content, as opposed to the one set on the page.
	 */
	String getAutoDescription();

	IParagraphProxy getFirstParagraph();

	/**
	 * Page this content area belongs to.
	 */
	IPage getPage();
	
	/** Returns the paragraph at the given index */
	IParagraphProxy getParagraph(int index);

	/** Returns the number of paragraphs defined on this view */
	int getParagraphCount();
	
	/** returns the paragraph file extension for this page (null if no specific extension is set). */
	String getParagraphFileExtension();
	
	/** Returns the paragraphs as a list. */
	List<IParagraphProxy> getParagraphList();

	/** Return true if this page has paragraphs */
	boolean hasParagraphs();
	
	/** Returns the index of the given object */
	int indexOf(Object o);

	/**
	 * Together with isLeftContent and isRightContent, tells which area of the page this content
	 * is.
	 */
	boolean isCenterContent();
	
	/** called by children content pages to check if paragraphs should be displayed in a collapsable panel */
	boolean isInSidebar();

	boolean isLeftContent();

	boolean isRightContent();

	/**
	 * Moves the paragraph to the drop index within the given transaction.
	 */
	int moveParagraph(IUpdateTransaction moveTransaction, IParagraphProxy displayedParagraph, int indexForDropPosition);

	/** Removes the paragaph using the transaction an returns its previous index or -1 if it wasn't found */
	int removeParagraph(IUpdateTransaction transaction, IParagraphProxy paragraph);

	/**
	 * Pairs with IPageContentParent.supportsCollapsingParagraphs. isInSidebar is the per-content
	 * check.
	 */
	boolean supportsCollapsingParagraphs();

	/**
	 * Same paragraphs as getParagraphList, as an array.
	 */
	IParagraphProxy[] toArray();

}
