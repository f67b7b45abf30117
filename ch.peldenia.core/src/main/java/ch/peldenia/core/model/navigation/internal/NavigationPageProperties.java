/*
 * Builds the property sheet for one navigation page content and chooses its groups and sections by
 * the kind of page the content is. The constructor wraps the content in three value handlers for
 * the file name with extension, the enabled flag and the browser title. Their getters read from
 * the content, and their setters write through the caller's update transaction. getDesc first
 * reloads four title and name models from the content. It then passes them and the handlers
 * through a fixed chain of add*Group helpers that append groups to one setup, and finally turns
 * that setup into an IPropertyDescription. Which sections appear depends on isRoot, isMainPage,
 * isSearchPage and whether the navigation page is an access page.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.access.role.internal.AccessEnablingItem;
import ch.peldenia.core.model.access.role.internal.PageAccessEnablingItem;
import ch.peldenia.core.model.navigation.DirectoryNameModel;
import ch.peldenia.core.model.navigation.FileNameModel;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationPageContentProperties;
import ch.peldenia.core.model.navigation.NavigationTitleModel;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.IAppliableResponsiveEnablingItem;
import ch.peldenia.core.properties.ResponsiveEnablingProperty;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.host.UILinkProperty;
import ch.peldenia.core.properties.page.detailpage.DetailPageFileNameProperty;
import ch.peldenia.core.properties.page.detailpage.DetailPageTitleProperty;
import ch.peldenia.core.properties.page.navpage.NavigationGeneratorProperty;
import ch.peldenia.core.properties.page.navpage.NavigationPageTitleProperty;
import ch.peldenia.core.properties.page.navpage.NavigationTitleProperty;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.dsl.IBaseSectionSetup;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.dsl.IPropertyGroupSetup;
import ch.peldenia.properties.dsl.ISectionAddableSetup;
import ch.peldenia.properties.dsl.ISectionExpandableSetup;

/**
 * Properties for the {@link NavigationPage}.
 */
public class NavigationPageProperties implements INavigationPageContentProperties
{

	/**
	 * Property ids exposed to other classes; the ids further down are used only inside this class.
	 */
	public static final String ROOT_FILE_NAME_PROPERTY = "rootFileNameProperty";

	public static final String NAVIGATION_GENERATOR_PROPERTY = "navigationGeneratorProperty";

	public static final String DETAIL_PAGE_TITLE_PROPERTY = "detailPageTitleProperty";

	public static final String BROWSER_TITLE_PROPERTY = "browserTitleProperty";

	private static final String TAG_SECTION_ID = "tagSection";

	private static final String INDEX_HTML = "peldenia_manual/inhalte_verwalten/zugriffsschutz/index.html";

	private static final String PROTECTION_HELP_PROPERTY_ID = "protectionHelpProperty";

	private static final String ACCESS_PROPERTY_ID = "accessProperty";

	private static final String DETAIL_PAGE_FILE_NAME_PROPERTY = "detailPageFileNameProperty";

	private static final String NAVIGATION_PAGE_TITLE_PROPERTY = "navigationPageTitleProperty";

	private static final String NAVIGATION_TITLE_PROPERTY = "navigationTitleProperty";

	private static final String ENABLE_PUBLISH_PROPERTY = "enablePublishProperty";

	private static final String ENABLE_WEB_SEARCH_PROPERTY = "enableWebSearchProperty";

	private static final String PROTECTION_SECTION = "protectionSection";

	private static final String OPEN_LOGO_DIALOG_SECTION = "openLogoDialogSection";

	private static final String PUBLISH_SECTION = "PublishSectionID";

	private static final String NAVIGATION_SECTION = "navigationSection";

	private static final String GENERATOR_SECTION = "generatorSection";

	private static final String TITLE_SECTION = "titleSection";

	/**
	 * Handed to PeldeniaPropertyDescriptionFactory.setup in getDesc as the starting point of every
	 * description built here.
	 */
	private final IPropertyDescription fBaseDesc;

	private final INavigationPageContent fContent;

	/**
	 * These four models are null until getDesc runs, and getDesc reloads them from the content on
	 * each call before any helper hands them to a property, so helpers must only be reached
	 * through getDesc.
	 */
	private FileNameModel fFileNameModel;

	private NavigationTitleModel fNavigationTitleModel;

	private DirectoryNameModel fDirectoryNameModel;

	private PageTitleModel fPageTitleModel;

	private final WLStringValueHandler fFilenameValueHandler;

	/**
	 * Shared by the web-search checkbox and the publish checkbox; both read and write the same
	 * enabled flag, and addFirstGroup never adds both to one description because publish is
	 * excluded for search pages.
	 */
	private final IBooleanValueHandler fEnablePagePropertyHandler;

	private final WLStringValueHandler fBrowserTitle;

	public NavigationPageProperties(IPropertyDescription baseDesc, INavigationPageContent content) {
		fBaseDesc = baseDesc;
		fContent = content;
		// Backs the plain root file name field only; reads include the extension, and writes go to
		// changeFileName within the transaction the property sheet supplies.
		fFilenameValueHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {
				return fContent.getFileNameWithExtension();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, String value) {
				fContent.changeFileName(transaction, value);
			}

		};
		// Uses the constructor parameter content, which is the same object stored in fContent.
		fEnablePagePropertyHandler = new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return content.isEnabled();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, Boolean value) {
				content.changeEnabled(transaction, value);
			}

		};
		fBrowserTitle = new WLStringValueHandler() {

			@Override
			protected void setValue(IUpdateTransaction transaction, String value) {
				fContent.changeBrowserTitle(transaction, value);
			}

			@Override
			public String getValue() {
				return fContent.getBrowserTitle();
			}
		};
	}

	/**
	 * Each call builds a new description, with groups in this order: first group, layout, site id
	 * and header picture, teaser, tags, protection (left out for access pages), HTML, then PHP.
	 */
	@Override
	public IPropertyDescription getDesc() {
		// The models are refreshed before any property is created, because the helpers read these
		// fields rather than asking the content.
		fNavigationTitleModel = fContent.getNavigationTitleModel();
		fFileNameModel = fContent.getFileNameModel();
		fDirectoryNameModel = fContent.getDirectoryNameModel();
		fPageTitleModel = fContent.getPageTitleModel();

		// Created for every page but only placed in the description by addFirstGroup when the
		// content is a main page.
		NavigationTitleProperty navNameProperty = new NavigationTitleProperty(NAVIGATION_TITLE_PROPERTY,
				fNavigationTitleModel, fContent);

		IPropertyDescriptionSetup desc = PeldeniaPropertyDescriptionFactory.setup(fBaseDesc);

		addFirstGroup(navNameProperty, desc);
		addLayoutGroup(desc);
		addSiteIdHeaderPicGroup(desc);
		addTeaserGroup(desc);
		addTagGroup(desc);
		addProtectionGroup(desc);

		addHtmlGroup(desc);
		addPhpGroup(desc);
		return desc.asPropertyDescription();
	}

	@Override
	public String getFileName() {
		return fContent.getDirectoryName();
	}

	/**
	 * Returns the file to be used as Page Footer.
	 */
	public String getFooter() {
		return fContent.getDirectoryName();
	}

	public String getKeywords() {
		return fContent.getKeywords();
	}

	@Override
	public String getNavigationTitle() {
		return fContent.asName().getName();
	}

	/**
	 * Appends the browser title text field to the section the caller has just created, after that
	 * section's custom title property.
	 */
	private void addBrowserTitleProperty(ISectionAddableSetup sectionSetup) {
		sectionSetup.stringProperty(BROWSER_TITLE_PROPERTY)
				.valueHandler(fBrowserTitle)
				.label(Messages.p192);
	}

	/**
	 * Title section for every page that is not a main page, which covers both search pages and
	 * ordinary detail pages.
	 */
	private void addDetailPageTitleSection(IPropertyGroupSetup groupSetup) {
		ISectionAddableSetup sectionSetup = groupSetup.addSection(TITLE_SECTION)
				.label(Messages.p8)
				.description("")
				.customProperty(
						new DetailPageTitleProperty(DETAIL_PAGE_TITLE_PROPERTY, fContent,
								fPageTitleModel));
		addBrowserTitleProperty(sectionSetup);
	}

	/**
	 * Main pages get a navigation-title section and a title section built on
	 * NavigationPageTitleProperty, search pages get a web-search checkbox followed by the detail
	 * title section, and all other pages get only the detail title section.
	 */
	private void addFirstGroup(NavigationTitleProperty navNameProperty, IPropertyDescriptionSetup desc) {
		IPropertyGroupSetup groupSetup = desc.addGroup(Messages.p6);

		if (fContent.isMainPage()) {
			groupSetup
					.addSection(NAVIGATION_SECTION)
					.label(Messages.p56)
					.description("")
					.customProperty(navNameProperty);

			ISectionAddableSetup sectionSetup = groupSetup.addSection(TITLE_SECTION)
					.label(Messages.p7)
					.description("")
					.customProperty(
							new NavigationPageTitleProperty(NAVIGATION_PAGE_TITLE_PROPERTY, fContent,
									fPageTitleModel, fNavigationTitleModel));
			addBrowserTitleProperty(sectionSetup);
		}

		else if (fContent.isSearchPage()) {
			// Reuses the PUBLISH_SECTION id for the web-search checkbox; the publish section added
			// below is skipped for search pages, so the id occurs at most once in this group.
			groupSetup.addSection(PUBLISH_SECTION)
					.label(Messages.p152)
					.description(Messages.p153)
					.booleanProperty(ENABLE_WEB_SEARCH_PROPERTY)
					.valueHandler(fEnablePagePropertyHandler)
					.label(Messages.p154);

			addDetailPageTitleSection(groupSetup);
		}

		else {
			addDetailPageTitleSection(groupSetup);
		}

		// The footer and search base sections are added for every kind of page, after the title
		// sections.
		groupSetup.addBaseSection("FooterSection")
				.addBaseSection("SearchSection");

		// For example, the root page and a search page get no publish checkbox, while an ordinary
		// detail page that is not root gets one bound to the enabled flag.
		if (!fContent.isRoot() && !fContent.isSearchPage()) {
			groupSetup.addSection(PUBLISH_SECTION)
					.label(Messages.p146)
					.description(Messages.p147)
					.booleanProperty(ENABLE_PUBLISH_PROPERTY)
					.valueHandler(fEnablePagePropertyHandler)
					.label(Messages.p148);
		}
	}

	/**
	 * isRoot is tested before isMainPage, so a root content gets the plain file name field even if
	 * it is also a main page. Other main pages get the navigation generator, other non-search
	 * pages get the detail-page file name property, and search pages get no generator section. The
	 * meta tag and HTML head base sections follow in every case.
	 */
	private void addHtmlGroup(IPropertyDescriptionSetup desc) {
		IPropertyGroupSetup groupSetup = desc.addGroup(Messages.p0);
		if (fContent.isRoot()) {
			groupSetup
					.addSection(GENERATOR_SECTION)
					.label(Messages.p1)
					.description("")
					.stringProperty(ROOT_FILE_NAME_PROPERTY)
					.valueHandler(fFilenameValueHandler)
					.label(Messages.p31);
		} else if (fContent.isMainPage()) {
			NavigationGeneratorProperty navGeneratorProperty = new NavigationGeneratorProperty(
					NAVIGATION_GENERATOR_PROPERTY, fNavigationTitleModel, fFileNameModel, fDirectoryNameModel,
					fContent);

			groupSetup
					.addSection(GENERATOR_SECTION)
					.label(Messages.p1)
					.description(Messages.p2)
					.customProperty(navGeneratorProperty);
		} else if (!fContent.isSearchPage()) {
			groupSetup
					.addSection(GENERATOR_SECTION)
					.label(Messages.p1)
					.description("")
					.customProperty(
							new DetailPageFileNameProperty(DETAIL_PAGE_FILE_NAME_PROPERTY,
									fContent,
									fFileNameModel, fPageTitleModel));
		}
		groupSetup.addBaseSection("MetaTagsSection")
				.addBaseSection("HtmlHeadSection");
	}

	/**
	 * The logo dialog section is added after the left and right content base sections of the same
	 * layout group.
	 */
	private void addLayoutGroup(IPropertyDescriptionSetup desc) {
		IBaseSectionSetup layoutGroup = desc.addGroup(Messages.p4)
				.addBaseSection("LeftContent")
				.addBaseSection("RightContent");

		layoutGroup.addSection(OPEN_LOGO_DIALOG_SECTION)
				.label(Messages.p171)
				.description(Messages.p172)
				.customProperty(new OpenLogoDialogProperty());
	}

	private void addPhpGroup(IPropertyDescriptionSetup desc) {
		IPropertyGroupSetup groupSetup = desc.addGroup(Messages.p184);
		groupSetup.addBaseSection("phpConfigSection")
				.addBaseSection("phpSection");
	}

	/**
	 * Access pages get no protection group at all, not even an empty one.
	 */
	private void addProtectionGroup(IPropertyDescriptionSetup desc) {
		if (fContent.getNavigationPage().isAccessPage()) {
			return;
		}

		// The root content is protected as a whole resource through AccessEnablingItem, while any
		// other page uses PageAccessEnablingItem on the content itself.
		IAppliableResponsiveEnablingItem item = fContent.isRoot() ? new AccessEnablingItem(
				fContent.asProtectedResource()) : new PageAccessEnablingItem(fContent);

		// The section holds a help link to the manual page in INDEX_HTML, followed by the
		// responsive access switch.
		desc.addGroup(Messages.p185)
				.addSection(PROTECTION_SECTION)
				.label(Messages.p186)
				.description(Messages.p187)
				.customProperty(
						new UILinkProperty(PROTECTION_HELP_PROPERTY_ID, Messages.p202, INDEX_HTML))
				.customProperty(new ResponsiveEnablingProperty(ACCESS_PROPERTY_ID, item));
	}

	/**
	 * Two separate groups are created, each holding a single base section.
	 */
	private void addSiteIdHeaderPicGroup(IPropertyDescriptionSetup desc) {
		desc.addGroup(Messages.NavigationPageProperties_0)
				.addBaseSection("SiteIdSection");

		desc.addGroup(Messages.NavigationPageProperties_1)
				.addBaseSection("HeaderPicSection");

	}

	/**
	 * TagProperties fills the section with the navigation page that owns the content, not with the
	 * content itself.
	 */
	private void addTagGroup(IPropertyDescriptionSetup desc) {
		ISectionExpandableSetup setup = desc.addGroup(Messages.p189)
				.addSection(TAG_SECTION_ID)
				.label(Messages.p190)
				.description(Messages.p191);

		TagProperties.addTo(setup, fContent.getNavigationPage());
	}

	private void addTeaserGroup(IPropertyDescriptionSetup desc) {
		desc.addGroup(Messages.p3)
				.addBaseSection("DescriptionSection")
				.addBaseSection("TeaserSection")
				.addBaseSection("TeaserPicSection");
	}

}
