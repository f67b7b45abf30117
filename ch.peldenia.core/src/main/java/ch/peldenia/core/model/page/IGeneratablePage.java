/*
 * Describes what the page generator reads from one page: browser title, description, file and HTML
 * headers, the left, center and right content areas, language, visibility flags and images. Image
 * getters need a generator context, and the teaser pic also needs a design resource provider.
 * hasHeaderPic, hasTeaserPic, hasSiteId, hasLeft and hasRight sit next to the matching getters.
 * setObstructed is the only mutator.
 */
package ch.peldenia.core.model.page;

import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.generator.IDesignResourceProvider;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContentProperties;

public interface IGeneratablePage {

	public String getBrowserTitle();
	
	public IPageContent getLeftContent();
	
	public IPageContent getRightContent();
	
	public IPageContent getCenterContent();
	
	public boolean isInSearchIndex();

	public String getPageDescription();

	public boolean isObstructed();
	
	public void setObstructed(boolean obstructed);

	public String getEntryDate();

	public boolean hasHeaderPic();

	public IFreemarkerImage getHeaderPic(IGeneratorContext context);

	public String getFileHeader();

	public boolean hasSiteId();

	public IFreemarkerImage getTeaserPic(IDesignResourceProvider designResourceProvider, IGeneratorContext context);

	public boolean hasTeaserPic();
	
	public IFreemarkerImage getSiteId(IGeneratorContext context);

	public boolean hasLeft();

	public boolean hasRight();

	public String getLanguage();
	
	public IPageProperties getPageProperties();
	
	public INavigationPageContentProperties getNavigationPageProperties();

	public INavigationPage getNavigationContext();

	public String getHtmlHeader();

	public int getObjectId();
	
	/**
	 * Returns the navigation page id which is the same for every
	 * language of a navigation page.
	 */
	public int getNavigationPageId();
}
