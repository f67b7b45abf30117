/*
 * Holds one persisted page: three content areas (left, center, right), three image usages (header,
 * teaser, site id), header texts and display, teaser and search flags. Each public change* method
 * takes an IUpdateTransaction, usually returns early when the value is unchanged, sets the field,
 * records trx.update(this) and often sends "CONTENT_CHANGED" or "NAVIGATION_CHANGED". The
 * *ConsideringInheritance methods walk up through parent pages found via the navigation tree, and
 * the root page never inherits. completeAggregate creates any missing image usage from the current
 * project's design theme, and copy duplicates the page together with its six child entities.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IOptionalCodeModuleManager;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.IPageProperties;
import ch.peldenia.core.model.page.OptionalCodeModules;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.properties.pic.header.AbstractPagePicModel;
import ch.peldenia.core.properties.pic.header.HeaderPicModel;
import ch.peldenia.core.properties.pic.header.SiteIdModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.text.StringUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Instances are made through create, since the constructor is protected; persisted references are
 * kept in PersistentRef fields exposed both as entities and as object ids.
 */
public class Page extends DomainEntity implements IPage {
  public static final String   FOOTER_FIELD_NAME = "footer"; //$NON-NLS-1$

  /**
   * Factory used by copy as well; init sets the parent and gives the six inherit flags the
   * opposite of isRootPage, so a new non-root page inherits everything and a root page inherits
   * nothing.
   */
  public static Page create(IEntity parent, boolean isRootPage) {
    Page result = new Page();
    result.init(parent, isRootPage);
    return result;
  }

  /**
   * Read by getLeftContentModel together with the raw inherit flag, and copied verbatim by copy.
   */
  private boolean                            fLeftContentEnabled;

  private boolean                            fRightContentEnabled;

  /**
   * When true on a non-root page, the header pic handle and its show flag are taken from the
   * parent page instead of this one.
   */
  private boolean                            fInheritHeaderPic;

  /**
   * Stored even on the root page, but isInheritLeftContentEnabled ignores it there.
   */
  private boolean                            fInheritLeftContent;

  private boolean                            fInheritRightContent;

  /**
   * Reference to the center content entity, resolved through get() or handled by object id; the
   * type name "PageContent" is shared with the left and right refs.
   */
  private final PersistentRef<IPageContent>  fCenterContent                 = new PersistentRef<IPageContent>(
                                                                                "PageContent");

  private final PersistentRef<IPageContent>  fLeftContent                   = new PersistentRef<IPageContent>(
                                                                                "PageContent");

  private final PersistentRef<IPageContent>  fRightContent                  = new PersistentRef<IPageContent>(
                                                                                "PageContent");

  /**
   * Stays empty until completeHeaderPic creates an image usage from the design theme.
   */
  private final PersistentRef<IImageUsage>   fHeaderPic                     = new PersistentRef<IImageUsage>(
                                                                                "ImageUsage");

  /**
   * Filled by completeTeaserPic; getTeaserPicHandle, hasTeaserPic and copy all need it to resolve.
   */
  private final PersistentRef<IImageUsage>   fTeaserPic                     = new PersistentRef<IImageUsage>(
                                                                                "ImageUsage");

  /**
   * Filled by completeSiteId, which always creates it with its image shown.
   */
  private final PersistentRef<IImageUsage>   fSiteIdPic                     = new PersistentRef<IImageUsage>(
                                                                                "ImageUsage");

  private boolean                            fPageTitleVisible;

  private String                             fDescription;

  private boolean                            fVisible;

  private String                             fKeyWords;

  private boolean                            fFooterEnable;

  private String                             fFooter;

  private String                             fHTMLHeader;

  private String                             fFileHeader;

  private boolean                            fShowInTeaser;

  /**
   * When false, getPageDescription returns the center content's automatic description instead of
   * fDescription.
   */
  private boolean                            fManualGenerateDescription;

  private boolean                            fInSearchIndex;

  private boolean                            fInheritFileHeader;

  private boolean                            fInheritHTMLHeader;

  /**
   * Set only by init, copy and changeInheritSiteIdPic, since its setter is private.
   */
  private boolean                            fInheritSiteId;
  /**
   * Rendered by getTeaserDateLocalized in the current project's short date style.
   */
  private Date                               fTeaserDate;

  /**
   * Transient, so it is not part of the stored state; it is looked up again for each new instance
   * and supplies the current project for design and locale lookups.
   */
  private final transient IProjectService    fProjectService        = InjectorProvider
                                                                        .getInstance(IProjectService.class);

  /**
   * enabled optional modules, see {@link OptionalCodeModules}
   */
  private String                             fOptionalCodeModules;

  /**
   * Leaves every field at its Java default until init runs, so create must be used to get the
   * inherit defaults.
   */
  protected Page() {}

  /**
   * check drop
   */
  @Override
  public boolean acceptDrop(String paragraphTypeId) {
    // Every paragraph type id is accepted, so the argument is never inspected.
    return true;

  }

  @Override
  public void changeDescription(IUpdateTransaction trx, String description) {
    // A null description throws NullPointerException here; an equal value returns without
    // recording an update or a notification.
    if (description.equals(getDescription())) {
      return;
    }
    setDescription(description);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");
  }

  @Override
  public void changeFileHeader(IUpdateTransaction transaction, String value) {
    // Unlike most change methods, this records only the update and sends no notification.
    if (value.equals(getFileHeader())) {
      return;
    }
    setFileHeader(value);
    transaction.update(this);
  }

  @Override
  public void changeFooter(IUpdateTransaction trx, String footer) {
    if (footer.equals(getFooter())) {
      return;
    }
    setFooter(footer);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");

  }

  @Override
  public void changeFooterEnabled(IUpdateTransaction trx, boolean enable) {
    // There is no equality check, so every call records an update and notifies, even when the flag
    // already has that value.
    setFooterEnabled(enable);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");
  }

  @Override
  public void changeHTMLHeader(IUpdateTransaction trx, String value) {
    // The head tags are stripped before the comparison, so "<head>x</head>" is treated as equal to
    // a stored "x" and nothing is recorded; as with the file header, no notification is sent.
    value = removeHeadTags(value);
    if (value.equals(getHTMLHeader())) {
      return;
    }
    setHTMLHeader(value);
    trx.update(this);
  }

  @Override
  public void changeInheritFileHeader(IUpdateTransaction transaction,
      boolean value) {
    // An equal value returns early, so no update or notification is recorded for it.
    if (value == isInheritFileHeader()) {
      return;
    }
    setInheritFileHeader(value);
    transaction.update(this);
    notify(transaction, "CONTENT_CHANGED");
  }

  @Override
  public void changeInheritHeaderPic(IUpdateTransaction trx, boolean value) {
    if (value == isInheritHeaderPic()) {
      return;
    }
    setInheritHeaderPic(value);

    trx.update(this);
    notify(trx, "CONTENT_CHANGED");

  }

  @Override
  public void changeInheritHTMLHeader(IUpdateTransaction transaction,
      boolean value) {
    if (value == isInheritHTMLHeader()) {
      return;
    }
    setInheritHTMLHeader(value);
    transaction.update(this);
    notify(transaction, "CONTENT_CHANGED");
  }

  @Override
  public void changeInheritLeftContent(IUpdateTransaction trx, boolean enable) {
    if (enable == isInheritLeftContent()) {
      return;
    }

    // optional left content module cannot be inherited in root page
    boolean value = isRoot() ? false : enable;
    // The early return compares the requested value, not the stored one: on the root page a
    // request for true passes the check against false, stores false again and still records an
    // update and a notification.
    setInheritLeftContent(value);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");
  }

  @Override
  public void changeInheritRightContent(IUpdateTransaction trx, boolean enable) {
    if (enable == isInheritRightContent()) {
      return;
    }

    // optional right content module cannot be inherited in root page
    boolean value = isRoot() ? false : enable;
    // Same root rule as the left side: the root page always stores false.
    setInheritRightContent(value);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");
  }

  @Override
  public void changeInheritSiteIdPic(IUpdateTransaction transaction, boolean value) {
    // Unlike the left and right content, this stores the value even on the root page; the getters
    // that consult it check isRoot themselves.
    if (isInheritSiteId() == value) {
      return;
    }
    setInheritSiteId(value);
    transaction.update(this);
    notify(transaction, "CONTENT_CHANGED");
  }

  @Override
  public void changeInSearchIndex(IUpdateTransaction transaction, boolean value) {
    // No equality check and no notification; only the update is recorded.
    setInSearchIndex(value);
    transaction.update(this);

  }

  @Override
  public void changeKeywords(IUpdateTransaction trx, String value) {

    if (value.equals(getKeywords())) {
      return;
    }
    setKeywords(value);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");
  }

  @Override
  public void changeLeftContentEnabled(IUpdateTransaction trx, boolean enable) {
    if (enable == getLeftContentEnabled()) {
      return;
    }
    setLeftContentEnabled(enable);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");

  }

  @Override
  public void changeManualGenerateDescription(IUpdateTransaction trx,
      boolean value) {
    // The field changes only when it differs, but the update is recorded on every call and no
    // notification is sent.
    if (isManualGenerateDescription() != value) {
      setManualGenerateDescription(value);
    }
    trx.update(this);

  }

  @Override
  public void changeName(IUpdateTransaction transaction, String name) {
    // After the superclass renames the entity, the navigation page content is told the new title
    // within the same transaction.
    super.changeName(transaction, name);
    // update content
    getNavigationPageContent().pageTitleChanged(transaction, name);

  }

  @Override
  public void changePageTitleVisible(IUpdateTransaction transaction,
      boolean visibility) {

    if (visibility == isPageTitleVisible()) {
      return;
    }
    setPageTitleVisible(visibility);
    transaction.update(this);
    notify(transaction, "CONTENT_CHANGED");

  }

  public void changePHPModules(IUpdateTransaction transaction,
      OptionalCodeModules module, boolean value) {

    // The enabled modules are kept in one string, and OptionalCodeModules.add or remove returns
    // the new string; there is no equality check and no notification, only the update.
    fOptionalCodeModules = value ? OptionalCodeModules.add(module,
        this.fOptionalCodeModules) : OptionalCodeModules.remove(module,
        this.fOptionalCodeModules);
    transaction.update(this);
  }

  @Override
  public void changeRightContentEnabled(IUpdateTransaction trx, boolean enable) {
    if (enable == getRightContentEnabled()) {
      return;
    }
    setRightContentEnabled(enable);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");

  }

  @Override
  public void changeShowInTeaser(IUpdateTransaction transaction, boolean value) {
    // No notification is sent for this flag, only the update.
    if (getInternalShowInTeaser() == value) {
      return;
    }
    setInternalShowInTeaser(value);
    transaction.update(this);
  }

  @Override
  public void changeTeaserDate(IUpdateTransaction transaction, Date newDate) {
    // A null newDate throws NullPointerException; when no date is stored yet, equals returns false
    // and the new date is set.
    if (newDate.equals(getTeaserDate())) {
      return;
    }
    setTeaserDate(newDate);
    transaction.update(this);
    notify(transaction, "CONTENT_CHANGED");

  }
  @Override
  public void changeVisible(final IUpdateTransaction trx, final boolean visible) {
    if (visible == getVisible()) {
      return; // no change
    }
    setVisible(visible);
    trx.update(this);
    // Visibility affects navigation, so this sends "NAVIGATION_CHANGED" rather than
    // "CONTENT_CHANGED".
    notify(trx, "NAVIGATION_CHANGED");

  }

  @Override
  public void completeAggregate(IUpdateTransaction transaction) {
    // Each step returns when its image usage already exists, so repeated calls only fill gaps;
    // every usage it does create goes through a private change method that records an update and a
    // notification.
    completeTeaserPic(transaction);
    completeHeaderPic(transaction);
    completeSiteId(transaction);
  }

  @Override
  public IEntity copy(IUpdateTransaction trx, IEntity parent) {
    // The copy is always created as non-root, so init first sets all inherit flags to true, and
    // the setters below then overwrite them with this page's values.
    Page result = create(parent, false);
    result.setName(getName());
    result.setDescription(getDescription());
    result.setVisible(getVisible());
    result.setLeftContentEnabled(getLeftContentEnabled());
    result.setRightContentEnabled(getRightContentEnabled());
    result.setFooterEnabled(isFooterEnabled());
    result.setFooter(getFooter());
    result.setKeywords(getKeywords());
    result.setTeaserDate(getTeaserDate());
    result.setPageTitleVisible(isPageTitleVisible());
    result.setInternalShowInTeaser(getInternalShowInTeaser());
    result.setManualGenerateDescription(isManualGenerateDescription());
    result.setHTMLHeader(getHTMLHeader());
    result.setFileHeader(getFileHeader());
    result.setInheritHeaderPic(isInheritHeaderPic());
    result.setInheritSiteId(isInheritSiteId());
    result.setInheritLeftContent(isInheritLeftContent());
    result.setInheritRightContent(isInheritRightContent());
    result.setInheritFileHeader(isInheritFileHeader());
    result.setInheritHTMLHeader(isInheritHTMLHeader());
    result.setOptionalCodeModules(getOptionalCodeModules());
    result.setInSearchIndex(isInSearchIndex());

    // The new page is saved before its children are copied, and each copy takes the new page as
    // its parent; the final update records the six new references.
    trx.save(result);

    // All six references must resolve here; a null content or image usage throws
    // NullPointerException, so the pictures need to exist, for example through completeAggregate.
    result.setLeftContent(getLeftContent().copy(trx, result));
    result.setCenterContent(getCenterContent().copy(trx, result));
    result.setRightContent(getRightContent().copy(trx, result));
    result.setTeaserPic(getTeaserPic().copy(trx, result));
    result.setHeaderPic(getHeaderPic().copy(trx, result));
    result.setSiteIdPic(getSiteId().copy(trx, result));
    trx.update(result);

    return result;
  }

  /**
   * A new properties wrapper is built on each call, and getPageProperties and
   * getPropertyDescription both go through here.
   */
  public PageProperties createProperties() {
    return new PageProperties(this);
  }

  /**
   * There is nothing held by this page to release.
   */
  @Override
  public void dispose() {}

  @Override
  public IPageContent getCenterContent() {
    return fCenterContent.get();
  }

  /**
   * Returns the stored id without resolving the entity; the matching setter sets only the id, so a
   * reference can be stored and restored as an id.
   */
  public int getCenterContentId() {
    return fCenterContent.getObjectId();
  }

  public String getDescription() {
    return fDescription;
  }

  @Override
  public String getFileHeader() {
    return fFileHeader;
  }

  @Override
  public String getFileHeaderConsideringInheritance() {
    // Recursive: the parent's header, already including its own inherited part, comes before this
    // page's text. For example, a root with "A", a child with "B" and a grandchild with "C", both
    // inheriting, give "ABC" for the grandchild; the root stops the recursion because it never
    // inherits.
    if (isInheritFileHeaderEnabled()) {
      return getParentPage()
          .getFileHeaderConsideringInheritance() + getFileHeader();
    }
    return getFileHeader();
  }

  @Override
  public String getFooter() {
    return fFooter;
  }

  @Override
  public IImageUsage getHeaderPic() {
    return fHeaderPic.get();
  }

  @Override
  public ImageUsageHandle getHeaderPicHandleConsideringInheritance() {
    // The chain ends at the root or at the first page whose flag is false; reading the raw field
    // after the root check gives the same result as isInheritHeaderPicEnabled.
    if (isRoot()) {
      return getHeaderPicHandle();
    }
    if (!fInheritHeaderPic) {
      return getHeaderPicHandle();
    }
    // inherit header pic from parent page
    return getParentPage().getHeaderPicHandleConsideringInheritance();
  }

  public int getHeaderPicId() {
    return fHeaderPic.getObjectId();
  }

  @Override
  public AbstractPagePicModel getHeaderPicModel() {
    // The model gets this page's own handle and raw flag, not the inherited handle, so an editor
    // sees the local picture plus the inherit setting.
    return new HeaderPicModel(getHeaderPicHandle(), isInheritHeaderPic());
  }

  @Override
  public String getHTMLHeader() {
    // if fHTMLHeader is null, return empty string
    if (fHTMLHeader == null) {
      return "";
    }
    return fHTMLHeader;
  }

  @Override
  public String getHTMLHeaderConsideringInheritance() {
    // Same prefixing rule as the file header: the parent's inherited HTML header comes first, then
    // this page's, and the recursion stops at the root.
    if (isInheritHTMLHeaderEnabled()) {
      return getParentPage()
          .getHTMLHeaderConsideringInheritance() + getHTMLHeader();
    }
    return getHTMLHeader();
  }

  @Override
  public String getKeywords() {
    return fKeyWords;
  }

  @Override
  public String getLabel() {
    // Pages have no label of their own; labels of their content areas come from getLabelFor.
    return null;
  }

  @Override
  public String getLabelFor(IPageContent content) {
    // Compares by identity with the resolved contents, so only the exact instances held by this
    // page match; any other content raises PeldeniaException with its id.
    if (getLeftContent() == content) {
      return Messages.v14;
    }
    if (getCenterContent() == content) {
      return Messages.v15;
    }
    if (getRightContent() == content) {
      return Messages.v16;
    }
    throw new PeldeniaException("Not my content! " + content.getId()); //$NON-NLS-1$
  }

  @Override
  public IPageContent getLeftContent() {
    return fLeftContent.get();
  }

  @Override
  public boolean getLeftContentEnabled() {
    return fLeftContentEnabled;
  }

  public int getLeftContentId() {
    return fLeftContent.getObjectId();
  }

  @Override
  public ContentModel getLeftContentModel() {
    // Takes the raw inherit flag, not the root-aware isInheritLeftContentEnabled.
    return new LeftContentModel(fLeftContentEnabled, isInheritLeftContent());
  }

  @Override
  public INavigationPageContent getNavigationPageContent() {
    // The page's parent in the repository registry is cast to INavigationPageContent; a parent of
    // another type throws ClassCastException.
    return (INavigationPageContent) InjectorProvider
        .getInstance(IRepoRegistry.class).getParent(this);
  }

  /**
   * Most root and parent lookups go through this two-step path: registry parent, then its
   * navigation page.
   */
  public INavigationPage getNavigatioPage() {
    return getNavigationPageContent().getNavigationPage();
  }

  @Override
  public IOptionalCodeModuleManager getOptionalCodeModuleManager() {
    // A fresh manager wrapping this page is returned on each call.
    return new OptionalModuleManager(this);
  }

  public String getOptionalCodeModules() {
    return fOptionalCodeModules;
  }

  @Override
  public String getPageDescription() {
    // The center content's automatic description is used unless manual mode is on; left and right
    // content are not consulted.
    if (!isManualGenerateDescription()) {
      return getCenterContent().getAutoDescription();

    }
    return getDescription();

  }

  @Override
  public IPageProperties getPageProperties() {
    return createProperties();
  }

  @Override
  public String getParagraphFileExtension() {
    // The three extensions are joined and searched for "php", so any area yielding php makes the
    // whole page php: "html"+"php"+"html" contains "php" and gives "php", while three "html" give
    // "html". All three contents must resolve.
    String allExtensions = getLeftContent().getParagraphFileExtension()
        + getCenterContent().getParagraphFileExtension()
        + getRightContent().getParagraphFileExtension();
    if (allExtensions.contains("php")) { //$NON-NLS-1$
      return "php"; //$NON-NLS-1$

    }
    return "html"; //$NON-NLS-1$

  }

  @Override
  public IPage getParentPage() {
    // The parent navigation page is null at the top of the tree, and then no parent page exists.
    INavigationPage parent = getNavigatioPage().getNavParent();
    if (parent == null) {
      return null;
    }
    // The parent page is the one behind the parent navigation entry's content for the current
    // language.
    return NavigationHelpers.getPage(parent.getContentForCurrentLanguage());
  }

  @Override
  public IPropertyDescription getPropertyDescription() {
    return createProperties().getPropertyDescription();
  }

  @Override
  public IPageContent getRightContent() {
    return fRightContent.get();
  }

  @Override
  public boolean getRightContentEnabled() {
    return fRightContentEnabled;
  }

  public int getRightContentId() {
    return fRightContent.getObjectId();
  }

  @Override
  public ContentModel getRightContentModel() {
    // As on the left side, the raw inherit flag is passed rather than the root-aware one.
    return new RightContentModel(fRightContentEnabled, isInheritRightContent());
  }

  @Override
  public IImageUsage getSiteId() {
    return fSiteIdPic.get();
  }

  @Override
  public ImageUsageHandle getSiteIdHandleConsideringInheritance() {
    // Same chain as the header pic: stop at the root or at the first page that does not inherit,
    // otherwise ask the parent.
    if (isRoot()) {
      return getSiteIdHandle();
    }
    if (!fInheritSiteId) {
      return getSiteIdHandle();
    }
    // inherit site id pic from parent page
    return getParentPage().getSiteIdHandleConsideringInheritance();
  }

  public int getSiteIdId() {
    return fSiteIdPic.getObjectId();
  }

  @Override
  public SiteIdModel getSiteIdModel() {
    return new SiteIdModel(getSiteIdHandle(), isInheritSiteId());
  }

  @Override
  public Date getTeaserDate() {
    return fTeaserDate;
  }

  @Override
  public String getTeaserDateLocalized() {
    // The locale comes from the current project's language, and the date is formatted in
    // DateFormat.SHORT style for that locale.
    Locale locale = getCurrentProject().getProjectLanguage().getLocale();
    DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT,
        locale);
    return dateInstance.format(getTeaserDate());
  }

  @Override
  public IImageUsage getTeaserPic() {
    return fTeaserPic.get();
  }

  @Override
  public ImageUsageHandle getTeaserPicHandle() {
    // Unlike the header and site id, which are sized by the design theme, the teaser handle uses
    // its source's own size as the size hint.
    return getTeaserPic().getHandle(new SizeHint(getTeaserPic().getSourceSize()));
  }

  public int getTeaserPicId() {
    return fTeaserPic.getObjectId();
  }

  @Override
  public PicModel getTeaserPicModel() {
    // The model is built from the page's own teaser handle; the teaser has no inheritance.
    return new PicModel(getTeaserPicHandle(), false, false);
  }

  @Override
  public String getTypeId() {
    return "Page";
  }

  @Override
  public boolean getVisible() {
    return fVisible;
  }

  @Override
  public boolean hasTeaserPic() {
    // The teaser pic must exist; the result is true unless its handle reports a null image.
    return !getTeaserPicHandle().isNullImage();
  }

  public void init(IEntity parent, boolean isRootPage) {
    // The superclass init runs before the parent is set.
    super.init();
    setParent(parent);
    // Only these six inherit flags get non-default values; every other field keeps its Java
    // default until set.
    setInheritSiteId(!isRootPage); // root page: not inherited
    setInheritHeaderPic(!isRootPage); // root page: not inherited
    setInheritLeftContent(!isRootPage); // root page: not inherited
    setInheritRightContent(!isRootPage); // root page: not inherited
    setInheritFileHeader(!isRootPage); // root page: not inherited
    setInheritHTMLHeader(!isRootPage); // root page: not inherited
  }

  @Override
  public boolean isFooterEnabled() {
    return fFooterEnable;

  }

  /**
   * Raw flag; isInheritFileHeaderEnabled additionally forces false on the root page.
   */
  public boolean isInheritFileHeader() {
    return fInheritFileHeader;
  }

  @Override
  public boolean isInheritFileHeaderEnabled() {
    // The root page cannot inherit header pic / content
    return isRoot() ? false : fInheritFileHeader;
  }

  public boolean isInheritHeaderPic() {
    return fInheritHeaderPic;
  }

  @Override
  public boolean isInheritHeaderPicEnabled() {
    if (isRoot()) {
      return false; // The root page cannot inherit header pic / content
    }
    return fInheritHeaderPic;
  }

  public boolean isInheritHTMLHeader() {
    return fInheritHTMLHeader;
  }

  @Override
  public boolean isInheritHTMLHeaderEnabled() {
    // The root page cannot inherit header pic / content
    return isRoot() ? false : fInheritHTMLHeader;
  }

  public boolean isInheritLeftContent() {
    return fInheritLeftContent;
  }

  @Override
  public boolean isInheritLeftContentEnabled() {
    if (isRoot()) {
      return false; // The root page cannot inherit header pic / content
    }
    return fInheritLeftContent;
  }

  public boolean isInheritRightContent() {
    return fInheritRightContent;
  }

  @Override
  public boolean isInheritRightContentEnabled() {
    if (isRoot()) {
      return false; // The root page cannot inherit header pic / content
    }
    return fInheritRightContent;
  }

  @Override
  public boolean isInheritSiteId() {
    return fInheritSiteId;
  }

  @Override
  public boolean isInSearchIndex() {
    return fInSearchIndex;
  }

  @Override
  public boolean isManualGenerateDescription() {
    return fManualGenerateDescription;
  }

  @Override
  public boolean isPageTitleVisible() {
    return fPageTitleVisible;
  }

  @Override
  public boolean isRoot() {
    // Root status is not stored on the page; each call resolves the navigation page through the
    // registry.
    return getNavigatioPage().isRoot();
  }

  @Override
  public boolean isSearchPage() {
    return getNavigationPageContent().isSearchPage();
  }

  @Override
  public boolean isShowHeaderPic() {
    // Reads this page's own header handle only; inheritance is handled by
    // isShowHeaderPicConsideringInheritance.
    return getHeaderPicHandle().isShowImage();
  }

  @Override
  public boolean isShowHeaderPicConsideringInheritance() {
    // Follows the same stopping rule as getHeaderPicHandleConsideringInheritance, so the show flag
    // and the handle come from the same page.
    if (isRoot()) {
      return isShowHeaderPic();
    }
    if (!fInheritHeaderPic) {
      return isShowHeaderPic();
    }
    // inherit header pic from parent page
    return getParentPage().isShowHeaderPicConsideringInheritance();
  }

  @Override
  public boolean isShowInTeaser() {
    return getInternalShowInTeaser();
  }

  @Override
  public boolean isShowSiteIdConsideringInheritance() {
    // The own handle is built before the root check, so the site id usage must exist even when the
    // parent's value ends up being used.
    ImageUsageHandle siteIdHandle = getSiteIdHandle();
    if (isRoot()) {
      return siteIdHandle.isShowImage();
    }
    if (!fInheritSiteId) {
      return siteIdHandle.isShowImage();
    }
    return getParentPage().isShowSiteIdConsideringInheritance();
  }

  public void setCenterContent(IPageContent content) {
    fCenterContent.set(content);
  }

  public void setCenterContentId(int id) {
    fCenterContent.setObjectId(id);
  }

  public void setDescription(String description) {
    fDescription = description;
  }

  public void setFileHeader(String value) {
    // Null is stored as "", so getFileHeader returns null only before any setter has run.
    if (value == null) {
      value = "";
    }
    fFileHeader = value;
  }

  public void setFooter(String footer) {
    this.fFooter = footer;
  }

  public void setFooterEnabled(boolean footerEnable) {
    this.fFooterEnable = footerEnable;
  }

  public void setHeaderPic(IImageUsage headerPic) {
    fHeaderPic.set(headerPic);
  }

  public void setHeaderPicId(int id) {
    fHeaderPic.setObjectId(id);
  }

  public void setHTMLHeader(String value) {
    // Null is stored as ""; getHTMLHeader also maps a never-set null field to "".
    if (value == null) {
      value = "";
    }
    fHTMLHeader = value;
  }

  public void setInheritHeaderPic(boolean inheritHeaderPic) {
    fInheritHeaderPic = inheritHeaderPic;
  }

  public void setInheritLeftContent(boolean inheritLContent) {
    fInheritLeftContent = inheritLContent;
  }

  public void setInheritRightContent(boolean inheritRContent) {
    fInheritRightContent = inheritRContent;
  }

  public void setInSearchIndex(boolean value) {
    fInSearchIndex = value;
  }

  /**
   * This backs isShowInTeaser, which delegates to the private getter.
   */
  public void setInternalShowInTeaser(boolean showInTeaser) {
    fShowInTeaser = showInTeaser;
  }

  public void setKeywords(String value) {
    fKeyWords = value;
  }

  public void setLeftContent(IPageContent content) {
    fLeftContent.set(content);
  }

  public void setLeftContentEnabled(boolean enable) {
    fLeftContentEnabled = enable;
  }

  public void setLeftContentId(int id) {
    fLeftContent.setObjectId(id);
  }

  public void setManualGenerateDescription(boolean manualGenerateDescription) {
    fManualGenerateDescription = manualGenerateDescription;
  }

  public void setOptionalCodeModules(String modules) {
    fOptionalCodeModules = modules;
  }

  public void setPageTitleVisible(boolean visibility) {
    fPageTitleVisible = visibility;
  }

  public void setRightContent(IPageContent content) {
    fRightContent.set(content);
  }

  public void setRightContentEnabled(boolean enable) {
    fRightContentEnabled = enable;
  }

  public void setRightContentId(int id) {
    fRightContent.setObjectId(id);
  }

  public void setSiteIdId(int objectId) {
    fSiteIdPic.setObjectId(objectId);
  }
  public void setTeaserDate(Date creationDate) {
    fTeaserDate = creationDate;
  }

  public void setTeaserPic(IImageUsage teaserPic) {
    fTeaserPic.set(teaserPic);
  }

  public void setTeaserPicId(int id) {
    fTeaserPic.setObjectId(id);
  }

  public void setVisible(boolean visible) {
    this.fVisible = visible;

  }

  @Override
  public boolean supportsCollapsingParagraphs() {
    return true;
  }

  /**
   * This has no equality check, so it always records an update and a notification; it is called
   * only from completeHeaderPic.
   */
  private void changeHeaderPic(IUpdateTransaction trx, IImageUsage pic) {
    setHeaderPic(pic);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");

  }

  /**
   * This is only reached from completeSiteId; it is written like changeHeaderPic and always
   * updates and notifies.
   */
  private void changeSiteIdPic(IUpdateTransaction transaction,
      IImageUsage image) {
    setSiteIdPic(image);
    transaction.update(this);
    notify(transaction, "CONTENT_CHANGED");

  }

  /**
   * This is only reached from completeTeaserPic and always updates and notifies.
   */
  private void changeTeaserPic(IUpdateTransaction trx, IImageUsage pic) {
    setTeaserPic(pic);
    trx.update(this);
    notify(trx, "CONTENT_CHANGED");

  }

  private void completeHeaderPic(IUpdateTransaction transaction) {
    if (getHeaderPic() != null) {
      // already complete
      return;
    }

    // create image usage
    IImageUsage image = createImageUsage(transaction, getSizeHint(getCurrentDesign()
        .getHeaderPicDesc()), getCurrentDesign().isHeaderPicDefaultVisible(),
        getDesignSource(getCurrentDesign().getHeaderPicDesc()));

    // The header pic's initial visibility follows the design's default, and a design without a
    // header pic description yields a default size hint and a null image source.
    changeHeaderPic(transaction, image);
  }

  private void completeSiteId(IUpdateTransaction transaction) {
    if (getSiteId() != null) {
      // already complete
      return;
    }

    // create image usage

    IImageUsage image = createImageUsage(transaction, getSizeHint(getCurrentDesign()
        .getSiteIdImage()), true, getDesignSource(getCurrentDesign()
        .getSiteIdImage()));

    // The site id is always created as shown, regardless of the design.
    changeSiteIdPic(transaction, image);
  }

  private void completeTeaserPic(IUpdateTransaction transaction) {
    if (getTeaserPic() != null) {
      // already complete
      return;
    }
    // Both the teaser's size hint and its image source come from the design's teaser theme pic.
    IThemeImage themeImage = getCurrentDesign().getTeaserThemePic();
    ISizeHint sizeHint = getSizeHint(themeImage);

    IImageSource imageSource = ImageSourceFactory.create(themeImage);
    // TODO: theme image may be null. Possible?
    IImageUsage teaserPic = createImageUsage(transaction, sizeHint, true,
        imageSource);

    changeTeaserPic(transaction, teaserPic);
  }

  private IImageUsage createImageUsage(IUpdateTransaction transaction,
      ISizeHint hint, boolean showImage, IImageSource source) {
    // A transient handle is filled with hint, visibility and source, and then it creates the
    // persistent usage, owned by this page, within the transaction.
    ImageUsageHandle usage = new ImageUsageHandle(hint);
    usage.setShowImage(showImage);
    usage.setSource(source);
    return usage.createImageUsage(transaction, this);
  }

  private IDesignTheme getCurrentDesign() {
    // The design theme is looked up anew from the current project each time, so results depend on
    // which project is current when the call is made.
    return getCurrentProject().getDesignTheme();
  }

  private IProject getCurrentProject() {
    return fProjectService.getCurrentProject();
  }

  /**
   * Get image source for given theme image. If theme image is <code>null</code>,
   * create an empty image source.
   * 
   * @param image
   *          theme image
   * @return image source
   */
  private IImageSource getDesignSource(IThemeImage image) {
    if (image == null) {
      return ImageSourceFactory.createNullImageSource();
    }
    return ImageSourceFactory.create(image);
  }

  private ImageUsageHandle getHeaderPicHandle() {
    // The header pic must exist; its handle is sized by the design's header pic description, or by
    // a default hint when the design has none.
    return getHeaderPic().getHandle(getSizeHint(getCurrentDesign().getHeaderPicDesc()));
  }

  private boolean getInternalShowInTeaser() {
    return fShowInTeaser;
  }

  /**
   * Accessor
   * 
   * @return handle for current site id.
   */
  private ImageUsageHandle getSiteIdHandle() {
    // Sized by the design's site id image; like the header handle, this requires the usage to
    // exist.
    return getSiteId().getHandle(getSizeHint(getCurrentDesign().getSiteIdImage()));
  }

  private ISizeHint getSizeHint(IThemeImage image) {
    if (image == null) {
      // A design without the image falls back to a default SizeHint instead of null, so handles
      // can always be built.
      return new SizeHint();
    }
    return image.getSizeHint();
  }

  /**
   * Remove {@code <head>} and {@code </head>} tags from the input string.
   * 
   * @param inputString
   *          input string
   * @return input string without {@code <head>} and {@code </head>} tags
   */
  private String removeHeadTags(String inputString) {
    return StringUtil.removeHeadTags(inputString);
  }

  /**
   * The parameter is boxed; null is treated as false, and calls from init and copy pass autoboxed
   * primitives.
   */
  private void setInheritFileHeader(Boolean value) {
    if (value == null) {
      value = false;
    }
    fInheritFileHeader = value;
  }

  private void setInheritHTMLHeader(Boolean value) {
    if (value == null) {
      value = false;
    }
    fInheritHTMLHeader = value;
  }

  /**
   * Being private, this is changed only through init, copy and changeInheritSiteIdPic.
   */
  private void setInheritSiteId(boolean value) {
    fInheritSiteId = value;
  }

  private void setSiteIdPic(IImageUsage image) {
    fSiteIdPic.set(image);
  }

}
