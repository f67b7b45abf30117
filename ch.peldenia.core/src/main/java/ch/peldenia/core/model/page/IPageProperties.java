/*
 * Read-only view of a page's title, keywords, footer and which side areas and title are shown.
 */
package ch.peldenia.core.model.page;

public interface IPageProperties {

	String getFooter();

	String getKeywords();

	boolean getLeftContentEnabled();

	String getPageTitle();

	boolean getRightContentEnabled();

	boolean isFooterEnabled();

	boolean isPageTitleVisible();

}
