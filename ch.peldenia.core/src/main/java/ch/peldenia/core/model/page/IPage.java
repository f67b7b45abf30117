package ch.peldenia.core.model.page;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.page.internal.ContentModel;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.properties.pic.header.AbstractPagePicModel;
import ch.peldenia.core.properties.pic.header.SiteIdModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;

import java.util.Date;

/**
 * Declaration of the page element of the model. A page is part of the
 * navigation hierarchy and contains up to 4 areas of content:
 * 
 * <ul>
 * <li>headerContent: contains variables entered somewhere in the hierarchy</li>
 * <li>leftContent: contains navigation elements or graphs etc. Appears on the
 * left.</li>
 * <li>rightContent: as above, but on the right.</li>
 * <li>center: contains the content entered by the user.</li>
 * </ul>
 * 
 * Any inheritance is resolved by the page automatically.
 * 
 * 
 */
public interface IPage extends IDomainEntity, IPageContentParent {
	/**
	 * Event names. The values, not the constant names, are what gets sent.
	 */
	public static final String CONTENT_CHANGED = "CONTENT_CHANGED"; //$NON-NLS-1$
	String DELETED = "Deleted"; //$NON-NLS-1$
	/**
	 * The value is "TitleChanged", not the constant name.
	 */
	String NAME_CHANGED = "TitleChanged"; //$NON-NLS-1$
	public static final String NAVIGATION_CHANGED = "NAVIGATION_CHANGED"; //$NON-NLS-1$
	/**
	 * DELETED and RESURECTED have the same values as the IPageContent constants of the same names.
	 */
	String RESURECTED = "Resurected"; //$NON-NLS-1$
	String TYPE_ID = "Page"; //$NON-NLS-1$

	void changeDescription(IUpdateTransaction transaction, String descriptionTitle);

	void changeFileHeader(IUpdateTransaction transaction, String fileHeader);

	void changeFooter(IUpdateTransaction transaction, String footer);

	void changeFooterEnabled(IUpdateTransaction transaction, boolean enableFooter);

	void changeHTMLHeader(IUpdateTransaction transaction, String htmlHeader);

	/**
	 * Each inherit flag pairs with an isInherit...Enabled getter. The ...ConsideringInheritance
	 * getters apply it, while the plain getters return the page's own value.
	 */
	void changeInheritFileHeader(IUpdateTransaction transaction, boolean inherited);

	void changeInheritHeaderPic(IUpdateTransaction transaction, boolean inherited);

	void changeInheritHTMLHeader(IUpdateTransaction transaction, boolean inherited);

	void changeInheritLeftContent(IUpdateTransaction transaction, boolean inherited);

	void changeInheritRightContent(IUpdateTransaction transaction, boolean inherited);

	void changeInheritSiteIdPic(IUpdateTransaction transaction, boolean inherited);

	void changeInSearchIndex(IUpdateTransaction transaction, boolean insearchIndex);

	void changeKeywords(IUpdateTransaction transaction, String keywords);

	void changeLeftContentEnabled(IUpdateTransaction transaction, boolean leftVisible);

	/**
	 * Pairs with isManualGenerateDescription.
	 */
	void changeManualGenerateDescription(IUpdateTransaction transaction, boolean manualSet);

	void changePageTitleVisible(IUpdateTransaction transaction, boolean pageTitleVisible);

	void changeRightContentEnabled(IUpdateTransaction transaction, boolean rightVisible);

	void changeShowInTeaser(IUpdateTransaction transaction, boolean showInTeaser);

	void changeTeaserDate(IUpdateTransaction transaction, Date teaserDate);

	void changeVisible(IUpdateTransaction transaction, boolean visible);

	/**
	 * Clean up the member pointers from this page
	 */
	void dispose();

	/**
	 * @return the contentCenterPage
	 */
	IPageContent getCenterContent();

	/**
	 * The page's own file header, whatever the inherit flag says.
	 */
	String getFileHeader();

	/**
	 * File header after the inherit flag is applied.
	 */
	String getFileHeaderConsideringInheritance();

	String getFooter();

	/**
	 * Ignore inheritance flag and always get the header pic
	 */
	IImageUsage getHeaderPic();
	
	/**
	 * Returns the header pic and all its image handles considering inheritance and page visibility.
	 * If the page is not visible in the navigation, no header pic is used.
	 * 
	 * @return header pic handle for the current page
	 */
	ImageUsageHandle getHeaderPicHandleConsideringInheritance();

	/**
	* Returns {@link AbstractPagePicModel} that contains
	* all properties and values (progress bar, picture, input and upload field).
	*
	* @return Returns {@link AbstractPagePicModel} for the head picture.
	*/
	AbstractPagePicModel getHeaderPicModel();

	/**
	 * @return the html header
	 */
	String getHTMLHeader();

	/**
	 * HTML header after the inherit flag is applied. getHTMLHeader returns the page's own value.
	 */
	String getHTMLHeaderConsideringInheritance();

	String getKeywords();

	@Override
	String getLabel();

	/**
	 * @return the leftContentPage
	 */
	IPageContent getLeftContent();

	boolean getLeftContentEnabled();

	/**
	 * Models exist only for the left and right areas, the ones that can be inherited and switched
	 * on or off.
	 */
	ContentModel getLeftContentModel();
	
	INavigationPageContent getNavigationPageContent();

	IOptionalCodeModuleManager getOptionalCodeModuleManager();

	String getPageDescription();
	
	IPageProperties getPageProperties();
	
	/** returns the paragraph file extension for this page (null if no specific extension is set). */
	String getParagraphFileExtension();
	
	/**
	 * Parent in the navigation hierarchy; see isRoot.
	 */
	IPage getParentPage();

	IPropertyDescription getPropertyDescription();

	/**
	 * @return the rightContentPage
	 */
	IPageContent getRightContent();

	boolean getRightContentEnabled();

	ContentModel getRightContentModel();

	/**
	 * Ignore inheritance flag and always get the site id
	 */
	IImageUsage getSiteId();

	/**
	 * Returns the site id and all its image handles considering inheritance and page visibility.
	 * If the page is not visible in the navigation, no site id is used. If the
	 * page is not visible in the navigation but should inherit a site id, it automatically
	 * uses its parents site id.
	 * 
	 * @return site id handle for the current page
	 */
	ImageUsageHandle getSiteIdHandleConsideringInheritance();

	/**
	 * Returns {@link SiteIdModel} that contains
	 * all properties and values (progress bar, picture, input and upload field).
	 * 
	 * @return Returns {@link SiteIdModel} for the site id picture.
	 */
	SiteIdModel getSiteIdModel();

	/**
	 * @return teaser date
	 */
	Date getTeaserDate();

	/**
	 * Teaser date formatted as text, next to the raw Date from getTeaserDate.
	 */
	String getTeaserDateLocalized();

	/**
	 * Get the currently active teaser pic. Note that the teaser pic
	 * automatically overrides the header pic on the page if the teaser is
	 * visible.
	 */
	IImageUsage getTeaserPic();

	/**
	 * Unlike the header pic and the site id, the teaser pic has no inheritance variant.
	 */
	ImageUsageHandle getTeaserPicHandle();

	/**
	 * Returns {@link PicModel} that contains
	 * all properties and values (progress bar, picture, input and upload field).
	 * 
	 * @return Returns {@link PicModel} for the teaser picture.
	 */
	PicModel getTeaserPicModel();

	boolean getVisible();

	boolean hasTeaserPic();

	boolean isFooterEnabled();

	boolean isInheritFileHeaderEnabled();

	boolean isInheritHeaderPicEnabled();

	boolean isInheritHTMLHeaderEnabled();

	boolean isInheritLeftContentEnabled();

	boolean isInheritRightContentEnabled();

	/** called to determine if the site id should be inherited from the parent page. */
	boolean isInheritSiteId();
	
	boolean isInSearchIndex();
	
	boolean isManualGenerateDescription();

	boolean isPageTitleVisible();

	/**
	 * Root page of the hierarchy.
	 */
	boolean isRoot();

	boolean isSearchPage();

	/**
	 * Check if the usage is active OR we are inheriting it from the parent.
	 */
	boolean isShowHeaderPic();

	/**
	 * True if the current value should be used to bring up the banner pic
	 * on this visit to the page.
	 */
	boolean isShowHeaderPicConsideringInheritance();

	/**
	 * Pairs with changeShowInTeaser. The teaser uses getTeaserDate and the teaser pic.
	 */
	boolean isShowInTeaser();

	/**
	 * Check if we should show the site id on this page
	 */
	boolean isShowSiteIdConsideringInheritance();
}
