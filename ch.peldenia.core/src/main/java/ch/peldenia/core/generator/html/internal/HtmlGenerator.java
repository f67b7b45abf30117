/*
 * Renders one page into an HTML file through a Freemarker context built by the injected factory.
 * The constructor builds the template method objects once. Each generate call puts them into a
 * fresh model, together with the page, the version, the design name and whatever the design
 * resource provider adds. It then creates a context from that model, binds the context, generator
 * context and design onto the method objects, and processes the main template. The rendered text
 * is field-replaced, passed to the search index updater and written through JTidy, and for the
 * main page an init.php is rendered beside it. The method objects are instance state rebound on
 * every call, so they hold the contexts of the most recent generate call.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.design.IDesign;
import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.generator.IDesignResourceProvider;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.generator.html.IHtmlGeneratorContextFactory;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.generator.html.internal.methods.AbstractMethodModel;
import ch.peldenia.core.generator.html.internal.methods.AddFavicon;
import ch.peldenia.core.generator.html.internal.methods.CssMediaTypeProvider;
import ch.peldenia.core.generator.html.internal.methods.CssProvider;
import ch.peldenia.core.generator.html.internal.methods.DeployFileBundle;
import ch.peldenia.core.generator.html.internal.methods.GenerateExternalTemplate;
import ch.peldenia.core.generator.html.internal.methods.GenerateFileHeader;
import ch.peldenia.core.generator.html.internal.methods.GenerateImageTag;
import ch.peldenia.core.generator.html.internal.methods.GenerateOptionalTemplate;
import ch.peldenia.core.generator.html.internal.methods.GeneratePageTitleMethodModel;
import ch.peldenia.core.generator.html.internal.methods.GenerateTransientTemplate;
import ch.peldenia.core.generator.html.internal.methods.GetRelativePath;
import ch.peldenia.core.generator.html.internal.methods.GetUpPathPart;
import ch.peldenia.core.generator.html.internal.methods.HtmlDivProvider;
import ch.peldenia.core.generator.html.internal.methods.ParagraphContentGeneratorMethodModel;
import ch.peldenia.core.generator.html.internal.methods.SearchPathProvider;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.core.services.websearch.ISearchIndexUpdater;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.PageFieldWriterContext;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.StreamUtil;
import ch.peldenia.util.io.path.IPath;
import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.util.io.path.PathFactory;
import ch.peldenia.util.io.path.PathKind;

import freemarker.template.TemplateMethodModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.NullArgumentException;
import org.w3c.tidy.Configuration;
import org.w3c.tidy.Tidy;

/**
 * Generates the defaultPage.
 */
public final class HtmlGenerator {

   /**
    * Key for fremarker model
    */
   public static final String PAGE = "page";

   /**
    * Tidy settings file name, looked up by writeWithJTidy both in the core bundle root and in the
    * project's config folder.
    */
   private static final String TIDY_PROPERTIES_NAME = "tidy.properties";

   private static final String GENERATE_OPTIONAL_TEMPLATE = "generateOptionalTemplate";

   private static final String GET_SEARCH_BAR_DIV = "getSearchBarDiv";

   private static final String GET_SUB_NAV_DIV = "getSubNavDiv";

   private static final String PELDENIA_VERSION = "peldeniaVersion";

   private static final String GET_FOOTER_DIV = "getFooterDiv";

   private static final String GET_RIGHT_CONTENT_DIV = "getRightContentDiv";

   private static final String GET_CENTER_CONTENT_DIV = "getCenterContentDiv";

   private static final String GET_LEFT_CONTENT_DIV = "getLeftContentDiv";

   private static final String GET_MAIN_NAV_DIV = "getMainNavDiv";

   private static final String GET_HORIZONTAL_NAV_DIV = "getHorizontalNavDiv";

   private static final String GET_VERTICAL_NAV_DIV = "getVerticalNavDiv";

   private static final String GET_SITE_ID_DIV = "getSiteIdDiv";

   private static final String GET_BREADCRUMB_DIV = "getBreadcrumbDiv";

   private static final String GET_CSS = "getCss";

   private static final String GET_CSS_MEDIA_TYPE = "getCssMediaType";

   private static final String GET_PRINT_CSS = "getPrintCss";

   private static final String GET_SUB_SUB_NAV_DIV = "getSubSubNavDiv";

   private static final String GET_HEADER_DIV = "getHeaderDiv";

   private static final String GET_UP_PATH_PART = "getUpPathPart";

   private static final String GET_RELATIVE_PATH = "getRelativePath";

   private static final String GENERATE_CONTENT = "generateContent";

   private static final String GENERATE_TRANSIENT_TEMPLATE = "generateTransientTemplate";

   private static final String GENERATE_IMAGE_TAG = "generateImageTag";

   private static final String DESIGN_NAME = "designName";

   private static final String SEARCH_PATH = "getSearchPath";

   private static final String DEPLOY_FILE_BUNDLE = "deployFileBundle";

   private static final String GENERATE_FILE_HEADER = "generateFileHeader";

   private static final String GENERATE_PAGE_TITLE = "generatePageTitle";

   private static final String GENERATE_ADD_FAVICON = "addFavicon";

   private static final String GENERATE_EXTERNAL_TEMPLATE = "generateExternalTemplate";

   /**
    * Main template processed by generatePage; after field replacement its output is the text
    * written to the page's file.
    */
   private static final String MAIN_TEMPLATE_NAME = "page.html.ftl";

   /**
    * The method-object fields below are created once by createMethodObjects and reused by every
    * generate call, which rebinds their contexts and design before each render.
    */
   private TemplateMethodModel fGetScreenCss;

   private CssProvider fGetPrintCss;

   private CssMediaTypeProvider fGetCssMediaType;

   private TemplateMethodModel fGetBreadcrumbDiv;

   private TemplateMethodModel fGetSiteIdDiv;

   private TemplateMethodModel fGetMainNavDiv;

   private TemplateMethodModel fGetLeftContentDiv;

   private TemplateMethodModel fGetCenterContentDiv;

   private TemplateMethodModel fGetRightContentDiv;

   private TemplateMethodModel fGetFooterDiv;

   private TemplateMethodModel fGetSubNavDiv;

   /**
    * Creates one IFreemarkerContext per generate call from that call's model.
    */
   private final IHtmlGeneratorContextFactory fContextFactory;

   private HtmlDivProvider fGetSubSubNavDiv;

   private ParagraphContentGeneratorMethodModel fContentGenerator;

   private TemplateMethodModel fGenerateTransientTemplate;

   private TemplateMethodModel fGenerateImageTag;

   private TemplateMethodModel fGetHeaderDiv;

   private TemplateMethodModel fGeneratePageTitle;

   private TemplateMethodModel faddFavicon;

   /**
    * Receives the field-replaced text of each generated page before it is tidied and written.
    */
   private final ISearchIndexUpdater fIndexUpdater;

   private SearchPathProvider fGetSearchPath;

   private HtmlDivProvider fGetSearchBarDiv;

   private DeployFileBundle fDeployFileBundle;

   private TemplateMethodModel fGenerateFileHeader;

   private GenerateExternalTemplate fGenerateExternalTemplate;

   private GenerateOptionalTemplate fGenerateOptionalTemplate;

   private GetUpPathPart fGetUpPathPart;

   private GetRelativePath fGetRelativePath;

   private HtmlDivProvider fHorizontalDiv;

   private HtmlDivProvider fVerticalNavDiv;

   /**
    * Creates ths generator with the context factory
    *
    * @param factory the context object peoviding the template processing method.
    * @param indexUpdater updates the seach index
    */
   public HtmlGenerator(IHtmlGeneratorContextFactory factory, ISearchIndexUpdater indexUpdater) {
      // Both dependencies are checked before any field is set, so a rejected argument leaves no
      // half-built generator.
      if (factory == null) {
         throw new NullArgumentException("factory");
      }
      if (indexUpdater == null) {
         throw new NullArgumentException("indexUpdater");
      }
      fIndexUpdater = indexUpdater;
      fContextFactory = factory;
      // Method objects are built here once, not per page, so all pages generated by this instance
      // share them.
      createMethodObjects();
   }

   /**
    * Genereates a HTML file from a page, it also deploys linked files.
    *
    * @param designResourceProvider provides the design colors, images and name
    * @param page the page configuration
    * @param generatorContext the current context
    * @param design set on the div providers
    */
   public void generate(IDesignResourceProvider designResourceProvider,
         IHtmlPageContent page, IGeneratorContext generatorContext, IDesign design) {
      // Order matters: the context is built from the model, and the method objects must hold that
      // context before the template runs, since template calls go through them.
      Map<String, Object> model = createModel(page, designResourceProvider, generatorContext);
      IFreemarkerContext freemarkerContext = fContextFactory.createContext(model);

      setContextOnMethodObjects(model, freemarkerContext, design, generatorContext);
      // The page is rendered before the additional files, so an exception while rendering it means
      // init.php is never written.
      generatePage(freemarkerContext, page, generatorContext);
      generateAdditionalFiles(freemarkerContext, page);
   }

   /**
    * The screen and print CSS providers are the same class, differing only in the boolean passed
    * in. Each div provider is bound to one ContentElement and receives the design later in
    * setContextOnMethodObjects.
    */
   private void createMethodObjects() {
      fGetScreenCss = new CssProvider(true);
      fGetPrintCss = new CssProvider(false);
      fGetCssMediaType = new CssMediaTypeProvider();
      fGetBreadcrumbDiv = new HtmlDivProvider(ContentElement.breadcrumb);
      fGetSiteIdDiv = new HtmlDivProvider(ContentElement.siteId);
      fGetMainNavDiv = new HtmlDivProvider(ContentElement.mainNav);
      fHorizontalDiv = new HtmlDivProvider(ContentElement.horizontalNav);
      fVerticalNavDiv = new HtmlDivProvider(ContentElement.verticalNav);
      fGetLeftContentDiv = new HtmlDivProvider(ContentElement.leftContent);
      fGetCenterContentDiv = new HtmlDivProvider(ContentElement.centerContent);
      fGetRightContentDiv = new HtmlDivProvider(ContentElement.rightContent);
      fGetFooterDiv = new HtmlDivProvider(ContentElement.footer);
      fGetSubNavDiv = new HtmlDivProvider(ContentElement.subNav);
      fGetSubSubNavDiv = new HtmlDivProvider(ContentElement.subSubNav);
      fContentGenerator = new ParagraphContentGeneratorMethodModel();
      fGenerateTransientTemplate = new GenerateTransientTemplate();
      fGenerateImageTag = new GenerateImageTag();
      fGetHeaderDiv = new HtmlDivProvider(ContentElement.header);
      fGeneratePageTitle = new GeneratePageTitleMethodModel();
      faddFavicon = new AddFavicon();
      fGetSearchPath = new SearchPathProvider();
      fGetSearchBarDiv = new HtmlDivProvider(ContentElement.searchBar);
      fDeployFileBundle = new DeployFileBundle();
      fGenerateFileHeader = new GenerateFileHeader();
      fGenerateExternalTemplate = new GenerateExternalTemplate();
      fGenerateOptionalTemplate = new GenerateOptionalTemplate();
      fGetUpPathPart = new GetUpPathPart();
      fGetRelativePath = new GetRelativePath();

   }

   /**
    * Builds a new map per call, so model entries such as the page are per call while only the
    * method objects are shared. Both CSS providers are given the page through casts, which hold
    * because GET_CSS and GET_PRINT_CSS were just filled with CssProvider instances.
    */
   private Map<String, Object> createModel(IHtmlPageContent page,
         IDesignResourceProvider designResourceProvider, IGeneratorContext context) {
      Map<String, Object> model = new HashMap<String, Object>();
      model.put(GET_CSS, fGetScreenCss);
      model.put(GET_PRINT_CSS, fGetPrintCss);
      model.put(GET_CSS_MEDIA_TYPE, fGetCssMediaType);
      model.put(GET_BREADCRUMB_DIV, fGetBreadcrumbDiv);
      model.put(GET_SITE_ID_DIV, fGetSiteIdDiv);
      model.put(GET_MAIN_NAV_DIV, fGetMainNavDiv);
      model.put(GET_HORIZONTAL_NAV_DIV, fHorizontalDiv);
      model.put(GET_VERTICAL_NAV_DIV, fVerticalNavDiv);
      model.put(GET_LEFT_CONTENT_DIV, fGetLeftContentDiv);
      model.put(GET_CENTER_CONTENT_DIV, fGetCenterContentDiv);
      model.put(GET_RIGHT_CONTENT_DIV, fGetRightContentDiv);
      model.put(GET_FOOTER_DIV, fGetFooterDiv);
      model.put(GET_SUB_NAV_DIV, fGetSubNavDiv);
      // A plain value, not a method object, so setContextOnMethodObjects passes over it just like
      // page and designName.
      model.put(PELDENIA_VERSION, VersionUtil.getPeldeniaVersion());
      model.put(GET_SUB_SUB_NAV_DIV, fGetSubSubNavDiv);
      model.put(GET_HEADER_DIV, fGetHeaderDiv);
      model.put(GENERATE_CONTENT, fContentGenerator);
      model.put(GENERATE_TRANSIENT_TEMPLATE, fGenerateTransientTemplate);
      model.put(PAGE, page);
      model.put(GENERATE_IMAGE_TAG, fGenerateImageTag);
      model.put(GENERATE_PAGE_TITLE, fGeneratePageTitle);
      model.put(GENERATE_ADD_FAVICON, faddFavicon);
      model.put(SEARCH_PATH, fGetSearchPath);
      model.put(GET_SEARCH_BAR_DIV, fGetSearchBarDiv);
      model.put(DEPLOY_FILE_BUNDLE, fDeployFileBundle);
      model.put(GENERATE_FILE_HEADER, fGenerateFileHeader);
      model.put(GENERATE_EXTERNAL_TEMPLATE, fGenerateExternalTemplate);
      model.put(GENERATE_OPTIONAL_TEMPLATE, fGenerateOptionalTemplate);
      model.put(GET_UP_PATH_PART, fGetUpPathPart);
      model.put(GET_RELATIVE_PATH, fGetRelativePath);

      // The provider writes its colour and image entries directly into this same map, and the
      // image call also receives the generator context.
      designResourceProvider.addDesignColors(model);
      designResourceProvider.addImagesForHtml(context, model);

      ((CssProvider) model.get(GET_CSS)).setPage(page);
      ((CssProvider) model.get(GET_PRINT_CSS)).setPage(page);

      // Put after the provider calls, so this entry replaces any designName entry the provider
      // might have added.
      model.put(DESIGN_NAME, designResourceProvider.getDesignName());
      return model;
   }

   /**
    * Extra outputs beside the page, which here means only init.php, and only for the main page.
    */
   private void generateAdditionalFiles(IFreemarkerContext freemarkerContext, IHtmlPageContent page) {
      generateInitPhp(freemarkerContext, page);
   }

   /**
    * Generates the init.php next to the main page.
    * 
    * @param freemarkerContext The context.
    * @param page the page
    */
   private void generateInitPhp(IFreemarkerContext freemarkerContext, IHtmlPageContent page) {
      // Non-main pages return here, so only the main page's directory receives an init.php.
      if (!page.isMainPage()) {
         return;
      }
      // Rendered with the same context as the page, so this template sees the same model entries
      // and bound method objects.
      IReadeableStream stream = freemarkerContext.process("@ch.peldenia.php:/src/init.php.ftl");
      // Example: a page file /out/site/index.html gives the parent /out/site and the destination
      // /out/site/init.php.
      IPath path = PathFactory.createFromFile(new File(page.getFileName()));
      IPath parentDir = path.getParent();
      IPath initPhpDestPath = parentDir.createSubPath("init.php", PathKind.file);
      stream.writeToFile(initPhpDestPath.getFile().getAbsolutePath());
   }

   private void generatePage(IFreemarkerContext freemarkerContext, IHtmlPageContent page, IGeneratorContext generatorContext) {
      IReadeableStream readable = freemarkerContext.process(MAIN_TEMPLATE_NAME);
      // Placeholders left in the template output are filled here using a writer context built from
      // both contexts, and the indexer and the written file both see the replaced text.
      String content = readable.replaceFields(PageFieldWriterContext.create(freemarkerContext, generatorContext));
      // Indexing uses the untidied text and runs before the write, so a page is indexed even if
      // writing it fails afterwards.
      fIndexUpdater.update(generatorContext, page, content);
      writeWithJTidy(page, content);
   }

   private void setContextOnMethodObjects(Map<String, Object> model,
      IFreemarkerContext freemarkerContext, IDesign design, IGeneratorContext generatorContext) {
      // Walks every model value, including those added by the design resource provider, and binds
      // only objects of the two method types; strings and the page are left untouched.
      Iterator<Object> values = model.values().iterator();
      while (values.hasNext()) {
         Object value = values.next();
         // Both setContext overloads are called: one gives the Freemarker context used for
         // template processing, the other the generator context.
         if (value instanceof AbstractMethodModel) {
            ((AbstractMethodModel) value).setContext(freemarkerContext);
            ((AbstractMethodModel) value).setContext(generatorContext);
         }
         // A separate if rather than else, because a value that is both an AbstractMethodModel and
         // an HtmlDivProvider needs the contexts and the design.
         if (value instanceof HtmlDivProvider) {
            ((HtmlDivProvider) value).setDesign(design);
         }
      }
   }

   private void writeWithJTidy(IHtmlPageContent page, String content) {
      // Missing parent directories are created first so that the output stream can open the page's
      // file path.
      FileIO.makeDirsFromFileName(page.getFileName());
      Tidy tidy = new Tidy();
      Configuration configuration = tidy.getConfiguration();
      // Tidy options are read from the core bundle default and the project config on every call,
      // so edits to the project file take effect for the next page written.
      Properties properties = FileIO.readPropertiesSave(InjectorProvider
          .getInstance(IPathResolverService.class),
         new String[] { "@ch.peldenia.core:/" + TIDY_PROPERTIES_NAME,
            "@project:/config/" + TIDY_PROPERTIES_NAME });
      configuration.addProps(properties);

      // The stream is closed in finally, so a Tidy parse failure still releases the file handle.
      BufferedOutputStream fileOutputStream = FileIO.getFileOutputStream(page.getFileName());
      try {
         // Tidy parses the rendered string and writes its output straight into the file stream.
         tidy.parse(new StringReader(content), fileOutputStream);
      }
      finally {
         StreamUtil.close(fileOutputStream);
      }
   }

}
