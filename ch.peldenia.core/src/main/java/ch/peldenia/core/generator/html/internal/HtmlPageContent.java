package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.generator.html.NavigationItem;
import ch.peldenia.core.model.page.IGeneratableContent;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Information regarding one html page.
 */

public final class HtmlPageContent implements IHtmlPageContent {
	/**
	 * Sentinel for fObjectId; getObjectId throws while the id equals it, so -1 can never be
	 * returned as a real id.
	 */
	private static final int UNKNOWN_OBJECT = -1;

	/** 
	 * the layout type
	 */
	private Layout fLayout;

	/** title of the page */
	private String fTitle;
	
	/** items for breadcrumb */
	private List<NavigationItem> fBreadcrumbList;

	/** items for main menu */
	private List<NavigationItem> fMainNavList;

	/** items for submenu */
	private List<NavigationItem> fSubNavList;

	/** items for submenu (second level one further down) */
	private List<NavigationItem> fSubSubNavList;

	/** items for shortcuts section*/
	private List<NavigationItem> fShortcuts;

	/** model representing the left page content */
	private IGeneratableContent fLeftContent;

	/** model representing the center page content */
	private IGeneratableContent fCenterContent;
	
	/** model representing the right page content */
	private IGeneratableContent fRightContent;

	/** page footer */
	private String fFooter;
	
	/** file name of this page */
	private String fFileName;
	
	/** css file name */
	private String fCssFileName;

	/** keywords, typically a common 'keywords meta tag' for search engines */
	private String fKeywords;

	/** depth of directory tree of the current html page. Root of the document
	 * has depth 0. Its children have depth 1
	 */
	private int fDepth;

	/**
	 * Page elements reported by hasElement. Setters only ever add entries and nothing removes
	 * them, so passing false later never clears an element that was added earlier.
	 */
	private final Set<ContentElement> fElements = EnumSet.noneOf(ContentElement.class);
	
	/** header picture to the current page */
	private IFreemarkerImage fHeaderPic;

	/** true if this page has a teaser image */
	private boolean fHasTeaserPic;
	/** teaser picture of the current page */
	private IFreemarkerImage fTeaserPic;
	
	/** page title */
	private String fPageTitle;

	/** defines the page title is visible or not */
	private boolean fIsPageTitleVisible;

	/** true if there are shortcuts in this page */
	private boolean fHasShortcuts;

	/** the print css data */
	private String fPrintCss;

	/** description of this page used for example by search engines */
	private String fPageDescription;
	
	/** language of the html page */
	private String fLanguage;
	
	/** server path of the page */
	private String fServerPath;

	/** 
	 * the object id, UNKNOWN_OBJECT while not set
	 */
	private int fObjectId = UNKNOWN_OBJECT;

	private String fRelativePath;

	/** describes if the site is in the search index on resp. not */
	private boolean fIsInSearchIndex;

	private NavigationItem fRootItem;

	/** this html page is the root page */
	private boolean fIsMainPage;

	private IFreemarkerImage fSiteId;

	/** entry date of the page */
	private String fEntryDate;

	/** title that appears in the browser tab or the browser window */
	private String fBrowserTitle;

	/** id of the page */
	private int fPageId;
	



	/**
	 * default constructor
	 */
	public HtmlPageContent() {
		// Every page starts with center content and breadcrumb, whatever layout is chosen later.
		fElements.add(ContentElement.centerContent);
		fElements.add(ContentElement.breadcrumb);
	}
	

	/**
	 * Adds the footer element; nothing in this class removes it again.
	 */
	public void footerEnabled() {
		fElements.add(ContentElement.footer);
	}

	/**
	 * Throws NullPointerException if setBreadcrumbList was never called; the other list getters
	 * behave the same.
	 */
	public Iterator<NavigationItem> getBreadcrumbList() {
		return fBreadcrumbList.iterator();
	}

	public String getBrowserTitle() {
		return fBrowserTitle;
	}

	
	public IGeneratableContent getCenterContent() {
		return fCenterContent;
	}

	public String getCssFileName() {
		return fCssFileName;
	}

	public int getDepth() {
		return fDepth;
	}

	public String getEntryDate() {
		return fEntryDate;
	}
	
	public String getFileName() {
		return fFileName;
	}
	
	public String getFooter() {
		return fFooter;
	}


	public IFreemarkerImage getHeaderPic() {
		// Fails instead of returning null. hasHeaderPic reads the element set, not this field, so
		// a true flag does not guarantee a picture was set.
		Assert.assertStateNotNull(fHeaderPic, "No header pic set");
		return fHeaderPic;
	}

	public String getKeywords() {
		return fKeywords;
	}


	public String getLanguage() {
		return fLanguage;
	}
	
	public Layout getLayout() {
		return fLayout;
	}
	
	public IGeneratableContent getLeftContent() {
		return fLeftContent;
	}


	public Iterator<NavigationItem> getMainNavigation() {
		return fMainNavList.iterator();
	}

	/**
	 * Throws until setObjectId has been called with a value other than -1.
	 */
	public int getObjectId() {
		if(fObjectId == UNKNOWN_OBJECT) {
			throw new IllegalStateException("ObjectId was not set!");
		}
		return fObjectId;
	}

	public String getPageDescription() {
		return fPageDescription;
	}

	public int getPageId() {
		return fPageId;
	}

	public String getPageTitle() {
		return fPageTitle;
	}

	public String getPrintCss() {
		return fPrintCss;
	}

	/**
	 * An empty string counts as unset, the same as null.
	 */
	public String getRelativPath() {
		if( fRelativePath == null || fRelativePath.isEmpty() ) {
			throw new IllegalStateException("The relativeURL is not set.");
		}
		return fRelativePath;
	}

	public IGeneratableContent getRightContent() {
		return fRightContent;
	}

	public NavigationItem getRootItem() {
		return fRootItem;
	}



	public String getServerPath() {
		// An empty string is rejected just like null.
		if( fServerPath == null || fServerPath.isEmpty() ) {
			throw new IllegalStateException("The ServerPath was not set, it is null");
		}
		return fServerPath;
	}

	public Iterator<NavigationItem> getShortcuts() {
		return fShortcuts.iterator();
	}
	


	public IFreemarkerImage getSiteId() {
		return fSiteId;
	}


	public Iterator<NavigationItem> getSubNavList() {
		return fSubNavList.iterator();
	}
	

	public Iterator<NavigationItem> getSubSubNavList() {
		return fSubSubNavList.iterator();
	}
	
	
	/**
	 * get teaser picture of the page; fails if none is set.
	 */
	public IFreemarkerImage getTeaserPic() {
		// hasTeaserPic only reflects setHasTeaserPic, so it can be true while no picture was set.
		Assert.assertStateNotNull(fTeaserPic, "No teaser pic set");
		return fTeaserPic;
	}

	/** title of the html page */
	public String getTitle() {
		return fTitle;
	}
	
	/** get sequence of "../.." path parts depending on depth() */
	public String getUpPathPart() {
		return FileIO.computeUpPathPart(getDepth());
	}


	@Override
	public boolean hasElement(final ContentElement element) {
		return fElements.contains(element);
	}

	/**
	 * true if this page has a header pic
	 */
	public boolean hasHeaderPic() {
		// True once setHasHeaderPic(true) was called, independent of fHeaderPic.
		return hasElement(ContentElement.header);
	}



	
	/** check if main navigation items are available for this content */
	public boolean hasMainNav() {
		// Throws NullPointerException if setMainNavList was never called.
		if (fMainNavList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}



	/** true if site has search feature enable */
	public boolean hasSearch() {
		return fElements.contains(ContentElement.searchBar);
	}


	public boolean hasShortcuts() {
		// Kept apart from fShortcuts; setShortcuts does not update this flag.
		return fHasShortcuts;
	}


	/**
	 * true if this page has an site id
	 */
	public boolean hasSiteId() {
		return hasElement(ContentElement.siteId);
	}

	/** check if sub navigation items are available */
	public boolean hasSubNav() {
		if (fSubNavList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** check if sub sub navigation items are available */
	public boolean hasSubSubNav() {
		if (fSubSubNavList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}


	public boolean hasTeaserPic() {
		return fHasTeaserPic;
	}

	/***
	 * decides if a site should be added to the search index
	 */
	public boolean isInSearchIndex() {
		return fIsInSearchIndex;
	}


	public boolean isMainPage() {
		return fIsMainPage;
	}

	public boolean isPageTitleVisible() {
		return fIsPageTitleVisible;
	}


	public HtmlPageContent setBreadcrumbList(List<NavigationItem> list) {
		fBreadcrumbList = list;
		return this;
	}

	
	public HtmlPageContent setBrowserTitle(String browserTitle) {
		fBrowserTitle = browserTitle;
		return this;
	}


	public HtmlPageContent setCenterContent(final IGeneratableContent content) {
		fCenterContent = content;
		return this;
	}


	public HtmlPageContent setCssFileName(String cssFileName) {
		fCssFileName = cssFileName;
		return this;
	}

	/**
	 * Spelled "setDetph"; callers must use that name. The root page has depth 0 and its children
	 * have depth 1.
	 */
	public HtmlPageContent setDetph(int depth) {
		fDepth = depth;
		return this;
	}

	public HtmlPageContent setEntryDate(String entryDate) {
		fEntryDate = entryDate;
		return this;
	}

	public HtmlPageContent setFileName(String fileName) {
		fFileName = fileName;
		return this;
	}


	public HtmlPageContent setFooter(String footer) {
		fFooter = footer;
		return this;
	}

	/** set "has" header pic flag */
	public HtmlPageContent setHasHeaderPic(boolean value) {
		// Passing false does nothing, so a header added earlier stays in the set.
		if( value ) {
			fElements.add(ContentElement.header);
		}
		return this;
	}

	public HtmlPageContent setHasShortcuts(boolean value) {
		fHasShortcuts = value;
		return this;
	}

	public HtmlPageContent setHasSiteId(boolean showImage) {
		if( showImage ) {
			fElements.add(ContentElement.siteId);
		}
		return this;
	}

	public HtmlPageContent setHasTeaserPic(boolean value) {
		fHasTeaserPic = value;
		return this;
	}

	public HtmlPageContent setHeaderPic(final IFreemarkerImage headerPic) {
		fHeaderPic = headerPic;
		return this;
	}

	/***
	 * decides if a site should be added to the search index
	 * @param inSearchIndex if true this html site is in the search index
	 */
	public HtmlPageContent setIsSiteInSearchIndex(boolean inSearchIndex) {
		fIsInSearchIndex = inSearchIndex;
		return this;
	}


	public HtmlPageContent setKeywords(String keywords) {
		fKeywords = keywords;
		return this;
	}


	public HtmlPageContent setLanguage(String value) {
		fLanguage = value;
		return this;
	}

	
	public HtmlPageContent setLayoutType(Layout layout) {
		fLayout = layout;
		// Elements are added on top of the defaults, so calling this twice merges both layouts'
		// elements. A null layout throws NullPointerException at the switch.
		switch(layout) {
		case FULL: 
			fElements.add(ContentElement.leftContent);
			fElements.add(ContentElement.verticalNav);
			fElements.add(ContentElement.rightContent);
			break;
		case LCENTER:
			fElements.add(ContentElement.leftContent);
			fElements.add(ContentElement.verticalNav);
			break;
		case RCENTER:
			fElements.add(ContentElement.rightContent);
			break;
		// Only the constructor's default elements remain for this layout.
		case CENTER: // do not set anything
			break;
		}
		return this;
	}


	public HtmlPageContent setLeftContent(final IGeneratableContent content) {
		fLeftContent = content;
		return this;
	}
	

	public HtmlPageContent setMainNavList(List<NavigationItem> list) {
		fMainNavList = list;
		// A null list throws NullPointerException. An empty list is stored but adds no elements;
		// nav elements added by an earlier non-empty list stay.
		if (! fMainNavList.isEmpty()) {
			fElements.add(ContentElement.mainNav);	
			fElements.add(ContentElement.horizontalNav);	
		}
		return this;
	}

	public HtmlPageContent setMainPage(boolean isMainPage) {
		fIsMainPage = isMainPage;
		return this;
	}

	public HtmlPageContent setObjectId(int objectId) {
		fObjectId = objectId;
		return this;
	}

	public HtmlPageContent setPageDescription(final String value) {
		fPageDescription = value;
		return this;
	}

	public HtmlPageContent setPageId(int pageId) {
		fPageId = pageId;
		return this;
	}


	/** set the page title */
	public HtmlPageContent setPageTitle(final String pageTitle) {
		fPageTitle = pageTitle;
		return this;
	}

	public HtmlPageContent setPageTitleVisible(boolean visibility) {
		fIsPageTitleVisible = visibility;
		return this;
	}
	
	public HtmlPageContent setPrintCss(String printCssFileName) {
		fPrintCss = printCssFileName;
		return this;
	}

	public HtmlPageContent setRelativePath(final String relativePath){
		fRelativePath = relativePath;
		return this;
	}

	public HtmlPageContent setRightContent(final IGeneratableContent content) {
		fRightContent = content;
		return this;
	}

	public HtmlPageContent setRootNavigationItem(NavigationItem rootItem) {
		fRootItem  = rootItem;
		return this;
	}

	public HtmlPageContent setSearchEnabled(final boolean isSearchEnabled) {
		if( isSearchEnabled ) {
			fElements.add(ContentElement.searchBar);
		}
		return this;
	}

	public HtmlPageContent setServerPath(final String serverPath) {
		fServerPath = serverPath;
		return this;
	}

	public HtmlPageContent setShortcuts(List<NavigationItem> shortcuts) {
		fShortcuts  = shortcuts;
		return this;
	}
	

	public HtmlPageContent setSiteId(IFreemarkerImage siteId) {
		fSiteId = siteId;
		return this;
	}

	public HtmlPageContent setSubNavList(List<NavigationItem> list) {
		fSubNavList = list;
		// An empty list adds nothing, and a null list throws NullPointerException.
		if (! fSubNavList.isEmpty())
			fElements.add(ContentElement.subNav);
		return this;
	}

	public HtmlPageContent setSubSubNavList(List<NavigationItem> list) {
		fSubSubNavList  = list;
		// Like the sub navigation, only a non-empty list adds its element.
		if (! fSubSubNavList.isEmpty()) 
			fElements.add(ContentElement.subSubNav);
		return this;
	}

	public HtmlPageContent setTeaserPic(IFreemarkerImage pic) {
		fTeaserPic = pic;
		return this;
	}
	
	public HtmlPageContent setTitle(String title) {
		fTitle = title;
		return this;
	}
}
