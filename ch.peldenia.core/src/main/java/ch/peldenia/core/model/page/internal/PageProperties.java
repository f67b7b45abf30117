/*
 * Builds the editable property sheet for one page. The constructor wraps each page attribute in a
 * value handler or picture context; the getter reads the live page value, and the setter calls the
 * matching page change method with the caller's update transaction. getPropertyDescription then
 * arranges those handlers into labelled sections. Which controls appear depends on whether the
 * page is the root and whether the project's design theme has a header picture. The interface
 * getters read straight from the page rather than through the handlers, and all instance state
 * sits in final fields set once in the constructor.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageProperties;
import ch.peldenia.core.model.page.OptionalCodeModules;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLDateTimeValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.desc.ResponsiveEnablingTextProperty;
import ch.peldenia.core.properties.desc.ResponsiveTextBuffer;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.page.HTMLPropertyMode;
import ch.peldenia.core.properties.page.HtmlProperty;
import ch.peldenia.core.properties.pic.IPicContext;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.properties.pic.TeaserPicProperty;
import ch.peldenia.core.properties.pic.design.DesignPicProperty;
import ch.peldenia.core.properties.pic.header.AbstractPagePicModel;
import ch.peldenia.core.properties.pic.header.HeaderPicModel;
import ch.peldenia.core.properties.pic.header.IPagePicContext;
import ch.peldenia.core.properties.pic.header.PagePicProperty;
import ch.peldenia.core.properties.pic.header.SiteIdModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.IDateTimeValueHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.dsl.IPropertyGroupSetup;
import ch.peldenia.properties.dsl.ISectionExpandableSetup;

import java.util.Date;

public class PageProperties implements IPageProperties {

  /**
   * Section identifiers passed to addSection; FILE_HEAD_SECTION holds the key "phpSection", so
   * editing any of these values changes the key its section is registered under.
   */
  public static final String META_TAGS_SECTION = "MetaTagsSection";
  public static final String TEASER_SECTION = "TeaserSection";
  public static final String DESCRIPTION_SECTION = "DescriptionSection";
  public static final String TEASER_PIC_SECTION = "TeaserPicSection";

  public static final String LEFT_CONTENT = "LeftContent";
  public static final String RIGHT_CONTENT = "RightContent";
  public static final String HEADER_PIC_SECTION = "HeaderPicSection";
  public static final String SITE_ID_SECTION = "SiteIdSection";
  public static final String FOOTER_SECTION = "FooterSection";
  public static final String HTML_HEAD_SECTION = "HtmlHeadSection";
  public static final String SEARCH_SECTION = "SearchSection";
  public static final String FILE_HEAD_SECTION = "phpSection";
  public static final String PHP_CONFIG_SECTION = "phpConfigSection";

  public static final String FOOTER_TEXT_PROPERTY = "footerTextProperty";
  public static final String PAGE_RESPONSIVE_ENABLING_TEXT_PROPERTY = "pageResponsiveEnablingTextProperty";
  public static final String META_TAG_TEXT_PROPERTY = "metaTagTextProperty";

  public static final String SHOW_RIGHT_CONTENT_ITEM_PROPERTY = "showRightContentItemProperty";
  public static final String SHOW_LEFT_CONTENT_ITEM_PROPERTY = "showLeftContentItemProperty";
  public static final String PAGE_TEASER_PIC_PROPERTY = "pageTeaserPicProperty";
  public static final String HEADER_PIC_PROPERTY = "headerPicProperty";
  public static final String SITE_ID_PROPERTY = "siteIdProperty";
  public static final String TEASER_DATE_PROPERTY = "teaserDateProperty";

  public static final String ENABLE_FOOTER_PROPERTY = "enableFooterProperty";
  public static final String ENABLE_LEFT_CONTENT_PROPERTY = "enableLeftContentProperty";
  public static final String ENABLE_RIGHT_CONTENT_PROPERTY = "enableRightContentProperty";
  public static final String ENABLE_IN_WEB_SEARCH_PROPERTY = "enableInWebSearchProperty";
  public static final String ENABLE_SHOW_IN_TEASER_PROPERTY = "enableShowInTeaserProperty";

  public static final String FILE_HEAD_LABEL_PROPERTY = "fileHeadLabelProperty";
  public static final String HTML_HEAD_LABEL_PROPERTY = "htmlHeadLabelProperty";
  public static final String HTML_HEAD_HTML_PROPERTY = "htmlHeadHtmlProperty";
  public static final String HTML_HEAD_INHERIT_PROPERTY = "enableInheritHTMLHeadProperty";
  public static final String FILE_HEAD_HTML_PROPERTY = "fileHeadHtmlProperty";
  public static final String FILE_HEAD_INHERIT_PROPERTY = "enableInheritFileHeadProperty";
  /**
   * These two keys are private, unlike the others, and only addPhpSection uses them, for the
   * optional code module toggles.
   */
  private static final String PHP_SESSION_PROPERTY = "phpSessionProperty";
  private static final String PHP_ERROR_HANDLING_PROPERTY = "phpErrorHandlingProperty";

  /**
   * Every handler and context below captures this page, so one instance edits exactly one page for
   * its whole lifetime.
   */
  private final IPage fPage;

  private final IBooleanValueHandler fLeftContentHandler;
  private final IBooleanValueHandler fRightContentHandler;
  private final IBooleanValueHandler fShowInTeaser;
  private final IStringValueHandler fMetaTagValueHandler;
  private final IBooleanValueHandler fFooterEnable;
  private final IStringValueHandler fFooter;

  private final IPagePicContext fHeaderPicContext;
  private final IPagePicContext fSiteIdContext;
  private final IPicContext<PicModel> fTeaserPicContext;

  /**
   * Read once at construction. It decides whether the header picture section gets an editor, and
   * it supplies the picture descriptions for the header, site id and teaser pictures.
   */
  private final IDesignTheme fDesignTheme;

  private final IDateTimeValueHandler fCreationDateHandler;

  /**
   * Backing buffer for the responsive description property, built from a message key and the page
   * rather than from a value handler.
   */
  private final ResponsiveTextBuffer fTextHandle;
  /**
   * The two HTML properties are created once in the constructor, with a mode fixed by whether the
   * page was root at that moment.
   */
  private final HtmlProperty fHtmlProperty;
  private final IBooleanValueHandler fEnableInSearchIndexValueHandler;
  private final HtmlProperty fFileHeadProperty;
  private final WLBooleanValueHandler fInheritFileHead;
  private final WLBooleanValueHandler fInheritHTMLHead;
  private final WLBooleanValueHandler fPHPSession;
  private final WLBooleanValueHandler fPHPErrorHandling;

  public PageProperties(final IPage page) {
    fPage = page;

    // Resolves the design theme of whichever project is current when this object is built.
    IProjectService service = InjectorProvider.getInstance(IProjectService.class);

    fDesignTheme = service.getCurrentProject().getDesignTheme();

    // Each WL handler below pairs a getter that reads the live page value with a setter that
    // forwards the new value and the transaction to the page, so no value is cached in this class.
    fEnableInSearchIndexValueHandler = new WLBooleanValueHandler() {
      @Override
      public Boolean getValue() {
        return fPage.isInSearchIndex();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final Boolean value) {
        fPage.changeInSearchIndex(transaction, value);
      }
    };

    fLeftContentHandler = new WLBooleanValueHandler() {

      @Override
      public Boolean getValue() {
        return fPage.getLeftContentEnabled();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final Boolean value) {
        fPage.changeLeftContentEnabled(transaction, value);
      }
    };

    fShowInTeaser = new WLBooleanValueHandler() {

      @Override
      public Boolean getValue() {
        return fPage.isShowInTeaser();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final Boolean value) {
        fPage.changeShowInTeaser(transaction, value);
      }
    };

    fRightContentHandler = new WLBooleanValueHandler() {

      @Override
      public Boolean getValue() {
        return fPage.getRightContentEnabled();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final Boolean value) {
        fPage.changeRightContentEnabled(transaction, value);
      }
    };

    fMetaTagValueHandler = new WLStringValueHandler() {

      @Override
      public String getValue() {
        return fPage.getKeywords();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final String value) {
        fPage.changeKeywords(transaction, value);
        // Among the handlers in this class, only the keyword and footer setters also pass the page
        // to transaction.update after changing it.
        transaction.update(fPage);
      }
    };

    // Kept as a local because only fHtmlProperty below uses it.
    IStringValueHandler htmlHeadValueHandler = new WLStringValueHandler() {

      @Override
      public String getValue() {
        return fPage.getHTMLHeader();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final String value) {
        fPage.changeHTMLHeader(transaction, value);
      }
    };

    // Root pages get the root variant of each head mode; the same local is reassigned below for
    // the HTML head property.
    HTMLPropertyMode mode = null;
    mode = fPage.isRoot() ? HTMLPropertyMode.fileHeadRoot : HTMLPropertyMode.fileHead;
    fFileHeadProperty = new HtmlProperty(FILE_HEAD_HTML_PROPERTY, mode, new WLStringValueHandler() {

      @Override
      public String getValue() {
        return fPage.getFileHeader();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final String value) {
        fPage.changeFileHeader(transaction, value);
      }
    });

    mode = fPage.isRoot() ? HTMLPropertyMode.htmlHeadRoot : HTMLPropertyMode.htmlHead;
    fHtmlProperty = new HtmlProperty(HTML_HEAD_HTML_PROPERTY, mode, htmlHeadValueHandler);

    fTextHandle = new PageDescriptionModel(Messages.p61, fPage);
    fFooterEnable = new WLBooleanValueHandler() {

      @Override
      public Boolean getValue() {
        return fPage.isFooterEnabled();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final Boolean value) {
        fPage.changeFooterEnabled(transaction, value);
      }
    };

    fFooter = new WLStringValueHandler() {

      @Override
      public String getValue() {
        return fPage.getFooter();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final String value) {
        fPage.changeFooter(transaction, value);
        // Same extra transaction.update call as the keyword setter.
        transaction.update(fPage);
      }
    };

    // Reads and writes the page's teaser date; the teaser section's date-time property uses it.
    fCreationDateHandler = new WLDateTimeValueHandler() {

      @Override
      public Date getValue() {
        return fPage.getTeaserDate();
      }

      @Override
      public void setValue(final IUpdateTransaction trx, final Date value) {
        fPage.changeTeaserDate(trx, value);
      }
    };

    // Cancelling redeploys the page's current header picture handle, getModel returns the page's
    // header picture model, and each edit becomes a DefaultOperation over the old and new models
    // bound to the page.
    fHeaderPicContext = new IPagePicContext() {

      @Override
      public void canceled() {
        fPage.getHeaderPic().getHandle().deploy();
      }

      @Override
      public AbstractPagePicModel createModelByInheritModel(final ImageUsageHandle inheritedModel) {
        return new HeaderPicModel(inheritedModel, true);
      }

      @Override
      public AbstractPagePicModel getModel() {
        return fPage.getHeaderPicModel();
      }

      @Override
      public IDialogOperation getOperation(final AbstractPagePicModel oldModel, final AbstractPagePicModel newModel) {
        return new DefaultOperation<>(oldModel, newModel, fPage);
      }
    };

    // Same shape as the header picture context, but works on the page's site id picture and
    // SiteIdModel.
    fSiteIdContext = new IPagePicContext() {

      @Override
      public void canceled() {
        fPage.getSiteId().getHandle().deploy();
      }

      @Override
      public AbstractPagePicModel createModelByInheritModel(final ImageUsageHandle inheritedModel) {
        return new SiteIdModel(inheritedModel, true);
      }

      @Override
      public AbstractPagePicModel getModel() {
        return fPage.getSiteIdModel();
      }

      @Override
      public IDialogOperation getOperation(final AbstractPagePicModel oldModel, final AbstractPagePicModel newModel) {
        return new DefaultOperation<>(oldModel, newModel, fPage);
      }
    };

    // Unlike the header and site id contexts, the teaser context builds its own operation instead
    // of using DefaultOperation.
    fTeaserPicContext = new IPicContext<PicModel>() {

      @Override
      public void canceled() {
        fPage.getTeaserPic().getHandle().deploy();
      }

      @Override
      public PicModel getModel() {
        return fPage.getTeaserPicModel();
      }

      @Override
      public IDialogOperation getOperation(final PicModel oldModel, final PicModel newModel) {
        return new IDialogOperation() {

          // execute applies the new model's usage handle to the page's teaser picture without
          // deploying it; redo and undo both apply and then deploy.
          @Override
          public void execute(final IUpdateTransaction trx) {
            ImageUsageHandle usageHandle = newModel.getUsageHandle();
            usageHandle.applyChanges(trx, fPage.getTeaserPic());
          }

          // Counts as a no-op when the old and new models report identical, so closing the dialog
          // without a change records no edit.
          @Override
          public boolean isNop() {
            return oldModel.isIdentical(newModel);
          }

          @Override
          public void redo(final IUpdateTransaction trx) {
            ImageUsageHandle usageHandle = newModel.getUsageHandle();
            usageHandle.applyChanges(trx, fPage.getTeaserPic());
            usageHandle.deploy();
          }

          // Reapplies the old model's handle, restoring the teaser picture that was in place
          // before execute.
          @Override
          public void undo(final IUpdateTransaction trx) {
            ImageUsageHandle usageHandle = oldModel.getUsageHandle();
            usageHandle.applyChanges(trx, fPage.getTeaserPic());
            usageHandle.deploy();
          }
        };
      }
    };

    // The two inherit toggles are only added to sections for non-root pages; see addHtmlSection
    // and addPhpSection.
    fInheritFileHead = new WLBooleanValueHandler() {

      @Override
      public Boolean getValue() {
        return fPage.isInheritFileHeaderEnabled();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final Boolean newValue) {
        fPage.changeInheritFileHeader(transaction, newValue);
      }
    };

    fInheritHTMLHead = new WLBooleanValueHandler() {

      @Override
      public Boolean getValue() {
        return fPage.isInheritHTMLHeaderEnabled();
      }

      @Override
      public void setValue(final IUpdateTransaction transaction, final Boolean newValue) {
        fPage.changeInheritHTMLHeader(transaction, newValue);
      }
    };

    // The PHP session and error handling toggles come from a factory keyed on the page and an
    // OptionalCodeModules constant instead of inline handlers.
    fPHPSession = OptionalCodeModuleValueHandler.create(fPage, OptionalCodeModules.phpSession);
    fPHPErrorHandling = OptionalCodeModuleValueHandler.create(fPage, OptionalCodeModules.phpErrorHandling);
  }

  /**
   * These interface getters bypass the handlers and read the page directly; getPageTitle returns
   * the page name.
   */
  @Override
  public String getFooter() {
    return fPage.getFooter();
  }

  @Override
  public String getKeywords() {
    return fPage.getKeywords();
  }

  @Override
  public boolean getLeftContentEnabled() {
    return fPage.getLeftContentEnabled();
  }

  @Override
  public String getPageTitle() {
    return fPage.getName();
  }

  /**
   * Builds a fresh description on every call, so new picture and content properties are created
   * each time. Sections are added to the default group in the order these builder methods are
   * called.
   */
  public IPropertyDescription getPropertyDescription() {
    IPropertyDescriptionSetup desc = PeldeniaPropertyDescriptionFactory.setup();
    IPropertyGroupSetup groupSetup = desc.defaultGroup();

    addHeaderPicSection(groupSetup);
    addSiteIdSection(groupSetup);
    addLeftContentSection(groupSetup);
    addRightContentSection(groupSetup);
    addFooterSection(groupSetup);

    addTeaserSection(groupSetup);
    addHtmlSection(groupSetup);
    addPhpSection(groupSetup);

    return desc.asPropertyDescription();
  }

  @Override
  public boolean getRightContentEnabled() {
    return fPage.getRightContentEnabled();
  }

  @Override
  public boolean isFooterEnabled() {
    return fPage.isFooterEnabled();
  }

  @Override
  public boolean isPageTitleVisible() {
    return fPage.isPageTitleVisible();
  }

  /**
   * Footer section: an enable checkbox and a footer text field, identical for root and child
   * pages.
   */
  private void addFooterSection(final IPropertyGroupSetup desc) {
    //@formatter:off
    desc.addSection(FOOTER_SECTION)
      .label(Messages.p14).description("")
      .booleanProperty(ENABLE_FOOTER_PROPERTY).valueHandler(fFooterEnable).label(Messages.p62)
      .stringProperty(FOOTER_TEXT_PROPERTY).valueHandler(fFooter).label(Messages.p63);
    //@formatter:on
  }

  private void addHeaderPicSection(final IPropertyGroupSetup desc) {
    // When the theme has no header picture, the section is still added, with different label and
    // description texts and no property.
    if (fDesignTheme.hasHeaderPic()) {
      //@formatter:off
      ISectionExpandableSetup section = desc.addSection(HEADER_PIC_SECTION)
              .label(Messages.p21)
              .description(Messages.p122);
      // The root edits its picture against the theme's header picture description; a child gets a
      // PagePicProperty seeded with its parent's header picture handle after inheritance is
      // resolved.
      if (fPage.isRoot()) {
        section.customProperty(new DesignPicProperty<AbstractPagePicModel, IPage>(HEADER_PIC_PROPERTY,
                fHeaderPicContext,
                fDesignTheme.getHeaderPicDesc(), Messages.p42));
      } else {
        IPage parentPage = fPage.getParentPage();
        // A non-root page must have a parent here; without one, building the description fails
        // with IllegalStateException.
        if (parentPage == null) {
          throw new IllegalStateException("We are a child without a parent");
        }
        section.customProperty(new PagePicProperty(HEADER_PIC_PROPERTY,
                fHeaderPicContext,
                fDesignTheme.getHeaderPicDesc(),
                parentPage.getHeaderPicHandleConsideringInheritance()));
      }
    } else {
      desc.addSection(HEADER_PIC_SECTION).label(Messages.p22).description(Messages.p23);
    }
  }

  /**
   * Non-root pages first get the inherit toggle; every page then gets a label and the HTML editor
   * built in the constructor.
   */
  private void addHtmlSection(final IPropertyGroupSetup desc) {
    ISectionExpandableSetup description =
        desc.addSection(HTML_HEAD_SECTION).label(Messages.p135).description(Messages.p160);
    if (!fPage.isRoot()) {
      description.booleanProperty(HTML_HEAD_INHERIT_PROPERTY)
          .valueHandler(fInheritHTMLHead)
          .label(Messages.p179);
    }
    description.labelProperty(HTML_HEAD_LABEL_PROPERTY, Messages.p136).customProperty(fHtmlProperty);
  }

  /**
   * The root gets a plain enable checkbox for the left content; a child gets a ShowContentItem
   * built from the page's left content model, two message keys and the page.
   */
  private void addLeftContentSection(final IPropertyGroupSetup desc) {
    //@formatter:off
    IPropertyAddableSetup section =
            desc.addSection(LEFT_CONTENT)
              .label(Messages.p86)
              .description("");
    if (fPage.isRoot()) {
      section.booleanProperty(ENABLE_LEFT_CONTENT_PROPERTY).valueHandler(fLeftContentHandler).label(Messages.p15);
    } else {
      section.customProperty(new ShowContentItem(SHOW_LEFT_CONTENT_ITEM_PROPERTY, fPage.getLeftContentModel(), Messages.p17, Messages.p18, fPage));
    }
    //@formatter:on
  }

  /**
   * Adds two sections. The file-head section follows the same inherit-toggle rule as the HTML head
   * section, and the PHP configuration section carries the session and error handling toggles.
   */
  private void addPhpSection(final IPropertyGroupSetup desc) {
    ISectionExpandableSetup description =
        desc.addSection(FILE_HEAD_SECTION).label(Messages.p193).description(Messages.p194);
    if (!fPage.isRoot()) {
      description.booleanProperty(FILE_HEAD_INHERIT_PROPERTY).valueHandler(fInheritFileHead).label(Messages.p178);
    }
    description.labelProperty(FILE_HEAD_LABEL_PROPERTY, Messages.p161).customProperty(fFileHeadProperty);
    desc.addSection(PHP_CONFIG_SECTION)
            .label(Messages.p195)
            .description(Messages.p196)
            .booleanProperty(PHP_SESSION_PROPERTY).valueHandler(fPHPSession).label(Messages.p197)
            .booleanProperty(PHP_ERROR_HANDLING_PROPERTY).valueHandler(fPHPErrorHandling).label(Messages.p198);
  }

  /**
   * Mirrors addLeftContentSection, using the right content handler, model and message keys.
   */
  private void addRightContentSection(final IPropertyGroupSetup desc) {
    //@formatter:off
    IPropertyAddableSetup section =
    desc.addSection(RIGHT_CONTENT)
          .label(Messages.p87)
          .description("");
    if (fPage.isRoot()) {
      section.booleanProperty(ENABLE_RIGHT_CONTENT_PROPERTY).valueHandler(fRightContentHandler).label(Messages.p16);
    } else {
      section.customProperty(new ShowContentItem(SHOW_RIGHT_CONTENT_ITEM_PROPERTY, fPage.getRightContentModel(), Messages.p19, Messages.p20, fPage));
    }
    //@formatter:on
  }

  /**
   * Unlike the header picture, the site id section always gets an editor. The root uses the
   * theme's site id image; a child uses its parent's inherited site id handle and throws the same
   * exception when no parent exists.
   */
  private void addSiteIdSection(final IPropertyGroupSetup groupSetup) {
    ISectionExpandableSetup section = groupSetup.addSection(SITE_ID_SECTION).label(Messages.p199).description(Messages.p200);
    if (fPage.isRoot()) {
      section.customProperty(new DesignPicProperty<AbstractPagePicModel, IPage>(SITE_ID_PROPERTY,
              fSiteIdContext,
              fDesignTheme.getSiteIdImage(),
              Messages.p201));
    } else {
      IPage parentPage = fPage.getParentPage();
      if (parentPage == null) {
        throw new IllegalStateException("We are a child without a parent");
      }
      section.customProperty(new PagePicProperty(SITE_ID_PROPERTY,
              fSiteIdContext,
              fDesignTheme.getSiteIdImage(),
              parentPage.getSiteIdHandleConsideringInheritance()));
    }
  }

  /**
   * Adds five sections: description, search index, meta tags, teaser flag and date, and teaser
   * picture.
   */
  private void addTeaserSection(final IPropertyGroupSetup desc) {
    //@formatter:off
    desc.addSection(DESCRIPTION_SECTION)
        .label(Messages.p120)
        .description(Messages.p121)
        .customProperty(new ResponsiveEnablingTextProperty(PAGE_RESPONSIVE_ENABLING_TEXT_PROPERTY, fTextHandle));

    desc.addSection(SEARCH_SECTION)
      .label(Messages.p155).description(Messages.p156)
      .booleanProperty(ENABLE_IN_WEB_SEARCH_PROPERTY)
          .valueHandler(fEnableInSearchIndexValueHandler)
          .label(Messages.p157);

    desc.addSection(META_TAGS_SECTION)
      .label(Messages.p58).description(Messages.p59)
      .stringProperty(META_TAG_TEXT_PROPERTY).valueHandler(fMetaTagValueHandler).isMultiLine().label(Messages.p60);

    desc.addSection(TEASER_SECTION)
      .label(Messages.p10).description(Messages.p11)
      .booleanProperty(ENABLE_SHOW_IN_TEASER_PROPERTY).valueHandler(fShowInTeaser).label(Messages.p12)
      .dateTimeProperty(TEASER_DATE_PROPERTY).valueHandler(fCreationDateHandler).label(Messages.p13);

    // The teaser picture property gets the theme's teaser picture along with the page-bound teaser
    // context.
    desc.addSection(TEASER_PIC_SECTION)
      .label(Messages.p80)
      .description(Messages.p81)
      .customProperty(new TeaserPicProperty(PAGE_TEASER_PIC_PROPERTY, fTeaserPicContext, fDesignTheme.getTeaserThemePic()));
    //@formatter:on
  }
}
