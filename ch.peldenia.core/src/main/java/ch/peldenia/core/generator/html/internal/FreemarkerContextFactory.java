/*
 * Builds a FreemarkerContext for one page by filling its model with helper objects that templates
 * call, the page itself, a version string, design colours, images and the design name. The factory
 * and the context share one HashMap, so everything fillModel stores is visible through the
 * returned context. Each helper that needs the context receives an IContextProvider that returns
 * this factory's context and generator context on demand. The context is created in the
 * constructor before fillModel runs, so those providers never return null. createContext is the
 * only way in: it constructs a factory and calls build once.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.ITemplatePathResolver;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.generator.IDesignResourceProvider;
import ch.peldenia.core.generator.html.IHtmlPageContent;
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
import ch.peldenia.core.services.migration.VersionUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("nls")
public final class FreemarkerContextFactory {

	/**
	 * The values of these constants are the names templates use to reach each helper or value;
	 * renaming one breaks every template using the old name.
	 */
	private static final String PELDENIA_VERSION = "peldeniaVersion";

	/**
	 * Bound to the CssProvider made in screen mode; getPrintCss gets the one made with screen mode
	 * off.
	 */
	private static final String GET_SCREEN_CSS = "getCss";

	private static final String GET_CSS_MEDIA_TYPE = "getCssMediaType";

	private static final String GET_PRINT_CSS = "getPrintCss";

	private static final String GET_UP_PATH_PART = "getUpPathPart";

	private static final String GET_RELATIVE_PATH = "getRelativePath";

	private static final String GENERATE_CONTENT = "generateContent";

	private static final String GENERATE_OPTIONAL_TEMPLATE = "generateOptionalTemplate";

	private static final String GENERATE_TRANSIENT_TEMPLATE = "generateTransientTemplate";

	private static final String GENERATE_IMAGE_TAG = "generateImageTag";

	private static final String GENERATE_FILE_HEADER = "generateFileHeader";

	private static final String GENERATE_PAGE_TITLE = "generatePageTitle";

	private static final String GENERATE_ADD_FAVICON = "addFavicon";

	private static final String GENERATE_EXTERNAL_TEMPLATE = "generateExternalTemplate";
	private static final String DEPLOY_FILE_BUNDLE = "deployFileBundle";

	private static final String DESIGN_NAME = "designName";

	private static final String SEARCH_PATH = "getSearchPath";

	public static IFreemarkerContext createContext(
			IHtmlPageContent pageContent, IGeneratorContext generatorContext,
			IDesignResourceProvider resourceProvider, ITemplatePathResolver pathResolver, IDesignTheme designTheme) {
		// Each call makes a fresh factory with its own model, so contexts from separate calls
		// share no entries.
		FreemarkerContextFactory factory = new FreemarkerContextFactory(pageContent, generatorContext,
				resourceProvider, pathResolver, designTheme);
		return factory
				.build();
	}

	private final IHtmlPageContent			fPageContent;
	private final IGeneratorContext			fGeneratorContext;
	private final IDesignResourceProvider	fResourceProvider;
	private final ITemplatePathResolver		fPathResolver;
	private final IDesignTheme				fDesignTheme;

	/**
	 * Owned by this factory but handed to the FreemarkerContext, which reads and changes the same
	 * instance.
	 */
	private final HashMap<String, Object>	fModel			= new HashMap<String, Object>();
	private final FreemarkerContext			fFreemarkerContext;

	private FreemarkerContextFactory(IHtmlPageContent pageContent, IGeneratorContext generatorContext,
			IDesignResourceProvider resourceProvider, ITemplatePathResolver pathResolver, IDesignTheme designTheme) {
		fPageContent = pageContent;
		fGeneratorContext = generatorContext;
		fResourceProvider = resourceProvider;
		fPathResolver = pathResolver;
		fDesignTheme = designTheme;
		// The model is passed while still empty; entries added later by fillModel show up in the
		// context because the map is shared, not copied.
		fFreemarkerContext = new FreemarkerContext(fPathResolver, fModel);
	}

	private void addCssProvidersTo(Map<String, Object> result) {
		result.put(GET_SCREEN_CSS, createCssProvider(true));
		result.put(GET_PRINT_CSS, createCssProvider(false));

	}
	private void addHtmlDivProvidersTo(Map<String, Object> model) {
		// One provider per ContentElement constant, keyed by that constant's template method name;
		// if two constants gave the same name, the later one would replace the earlier.
		for (ContentElement element : ContentElement.values()) {
			model.put(element.getTemplateMethodName(), createHtmlDivProvider(element));
		}
	}

	/**
	 * The context already exists but its model is empty until fillModel has run, so the order here
	 * matters.
	 */
	private IFreemarkerContext build() {
		fillModel();
		return fFreemarkerContext;
	}

	private CssProvider createCssProvider(boolean isScreenMode) {
		CssProvider result = new CssProvider(isScreenMode);
		result.setPage(fPageContent);
		return result;
	}

	private HtmlDivProvider createHtmlDivProvider(ContentElement element) {
		// The design theme is set after construction, so the provider holds it before it is stored
		// in the model.
		HtmlDivProvider result = new HtmlDivProvider(getContextProvider(), element);
		result.setDesign(fDesignTheme);
		return result;
	}

	private void fillModel() {
		// Helpers go in first, then the resource provider receives the same map; designName is put
		// after those calls, so it is the value under that key when fillModel returns.
		addHtmlDivProvidersTo(fModel);
		addCssProvidersTo(fModel);

		fModel.put(DEPLOY_FILE_BUNDLE, new DeployFileBundle());

		fModel.put(GET_CSS_MEDIA_TYPE, new CssMediaTypeProvider());
		fModel.put(GET_RELATIVE_PATH, new GetRelativePath(getContextProvider()));
		fModel.put(GET_UP_PATH_PART, new GetUpPathPart(getContextProvider()));

		fModel.put(GENERATE_ADD_FAVICON, new AddFavicon());
		fModel.put(GENERATE_CONTENT, new ParagraphContentGeneratorMethodModel(getContextProvider()));
		fModel.put(GENERATE_EXTERNAL_TEMPLATE, new GenerateExternalTemplate(getContextProvider()));
		fModel.put(GENERATE_FILE_HEADER, new GenerateFileHeader(getContextProvider()));
		fModel.put(GENERATE_IMAGE_TAG, new GenerateImageTag());
		fModel.put(GENERATE_OPTIONAL_TEMPLATE, new GenerateOptionalTemplate(getContextProvider()));
		fModel.put(GENERATE_PAGE_TITLE, new GeneratePageTitleMethodModel());
		fModel.put(GENERATE_TRANSIENT_TEMPLATE, new GenerateTransientTemplate(getContextProvider()));
		// Stored under a literal key rather than a constant, so templates reach the page content
		// as page.
		fModel.put("page", fPageContent);

		fModel.put(SEARCH_PATH, new SearchPathProvider(getContextProvider()));

		fModel.put(PELDENIA_VERSION, VersionUtil.getPeldeniaVersionAsString());
		fResourceProvider.addDesignColors(fModel);
		fResourceProvider.addImagesForHtml(fGeneratorContext, fModel);
		fModel.put(DESIGN_NAME, fResourceProvider.getDesignName());

	}

	private IContextProvider getContextProvider() {
		// A new anonymous provider is made on every call, but each reads the factory's final
		// fields, so all return the same context and generator context.
		return new IContextProvider() {
			@Override
			public IFreemarkerContext getFreemarkerContext() {
				return fFreemarkerContext;
			}
			@Override
			public IGeneratorContext getGeneratorContext() {
				return fGeneratorContext;
			}
		};
	}
}
