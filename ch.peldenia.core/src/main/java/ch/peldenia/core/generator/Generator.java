/*
 * Drives site generation for one project: deploying download resources and the favicon, writing
 * layout CSS, and rendering pages through PageGenerator. A full generate walks the navigation tree
 * depth first from the root page, skipping disabled pages with their subtrees, and checks the
 * listener's stop flag after each page and after each subtree. Single-page generation renders the
 * page plus the access page and dependant pages, using a listener that never stops. A Counter
 * threads through the walk, and isNormalPage uses its value to decide whether a page is marked
 * obstructed.
 */
package ch.peldenia.core.generator;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.generator.Layout;
import ch.peldenia.cil.IPortaInfo;
import ch.peldenia.core.generator.css.CSSGenerator;
import ch.peldenia.core.generator.css.CSSGeneratorConfiguration;
import ch.peldenia.core.generator.css.EclipseExtensionPreProcessor;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.page.IGeneratablePage;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.link.download.IDownloadLinkRepo;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.deploy.IDeployService;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.services.tidy.ITidyService;
import ch.peldenia.core.services.websearch.ISearchIndexUpdater;
import ch.peldenia.core.ui.porta.KerkaportaUtil;
import ch.peldenia.util.Counter;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Facade for generating pages/css
 * 
 */
public final class Generator {
	/**
	 * Fallback page limit in isNormalPage, used when the porta page count is not positive.
	 */
	public static final int MIN_OBSTRUCTED = 12;
	private final IResourceRepo fResourceRepo;
	private final ISearchService fSearchService;
	private final IDeployService fDeployService;
	private final IProject fProject;
	private final ISearchIndexUpdater fSearchIndexUpdater;
	private final ITidyService fTidyService;

	/**
	 * @param resourceRepo
	 * @param searchService
	 * @param deployService
	 * @param project
	 * @param searchIndexUpdater
	 * @param tidyService
	 */
	public Generator(IResourceRepo resourceRepo, ISearchService searchService, IDeployService deployService,
			IProject project, ISearchIndexUpdater searchIndexUpdater, ITidyService tidyService) {
		fResourceRepo = resourceRepo;
		fSearchService = searchService;
		fDeployService = deployService;
		fProject = project;
		fSearchIndexUpdater = searchIndexUpdater;
		fTidyService = tidyService;
	}

	/**
	 * Full generate all pages an the css
	 * 
	 * @param listener
	 *            is a listener for callbacks
	 */
	public void generate(IGeneratorRunnable listener) {
		// Deployment, then the provider, then CSS, then pages: the provider deploys theme images
		// in its constructor, so images are in place before any CSS or page is written.
		deployFaviconAndDownloads();
		IDesignResourceProvider provider = createDesignResourceProvider();
		generateCssIfNotExist(provider);
		generatePages(provider, listener);
	}

	/**
	 * Generates only the given navigationPage
	 * 
	 * @param navPage
	 *            the page the generate
	 */
	public void generate(INavigationPage navPage) {
		deployFaviconAndDownloads();
		IDesignResourceProvider provider = createDesignResourceProvider();
		generateCssIfNotExist(provider);
		// A set, so the access page or a dependant page added twice is rendered once.
		Set<INavigationPage> pagesToGenerate = new HashSet<INavigationPage>();
		pagesToGenerate.add(navPage);
		// A protected page, including protection inherited from parents, also regenerates the
		// project's access page.
		if (navPage.getContentForCurrentLanguage().isProtectedConsideringInheritance()) {
			pagesToGenerate.add(fProject.getAccessPage());
		}
		navPage.addDependantPages(pagesToGenerate);
		Counter counter = new Counter();
		for (INavigationPage current : pagesToGenerate) {
			// Every page here gets the same fresh counter, which does not advance in this loop.
			generateSinglePage(counter, current, provider, IGeneratorRunnable.nullRunnable);
		}
	}

	/**
	 * Generate only the css
	 */
	public void generateCSS() {
		IDesignResourceProvider provider = createDesignResourceProvider();
		internalGenerateCSS(provider);
	}

	private IDesignResourceProvider createDesignResourceProvider() {
		return new DesignResourceProvider(fProject.getDesignTheme(), InjectorProvider.getInstance(IDesignService.class));
	}

	private void deployDownloads() {
		IDownloadLinkRepo downloadLinkRepo = (IDownloadLinkRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
				"DownloadLink");
		List<IDownloadLink> downloadLinks = downloadLinkRepo.getAllDownloadLinks();
		for (IDownloadLink link : downloadLinks) {
			try {
				// Links whose path is inactive are skipped, and so are links whose path lookup
				// throws IllegalStateException.
				if (!fSearchService.getPath(link).isActive()) {
					continue;
				}
			} catch (IllegalStateException e) {
				continue;
			}
			IProjectResource projectResource = fResourceRepo.get(link.getResourceId());
			// Links whose resource id no longer resolves in the repository are skipped instead of
			// failing the whole run.
			if (projectResource == null) {
				continue;
			}
			fDeployService.deploy(projectResource);
		}
	}

	private void deployFavicon() {
		// The project comes from the project service here, not from fProject.
		IProject project = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		if (!project.isFaviconEnabled()) {
			return;
		}

		File source = new File(project.getFileProject().getFaviconLocation());
		// An enabled favicon whose source file does not exist is skipped.
		if (!source.exists()) {
			return;
		}
		File dest = new File(project.getFileProject().getFaviconGenLocation());
		FileIO.binaryCopy(source, dest);
	}

	private void deployFaviconAndDownloads() {
		deployDownloads();
		deployFavicon();

	}

	private void generateChildren(Counter count, INavigationPage rootPage, final IDesignResourceProvider provider, IGeneratorRunnable listener) {
		for (IAbstractNavigationElement element : rootPage.getChildren()) {
			// A false result means the listener asked to stop, so the remaining siblings are not
			// visited either.
			if (generateElement(count, element, provider, listener) == false) {
				return;
			}
		}

	}

	private void generateCSSFilesForLayouts(CSSGeneratorConfiguration config, IDesignResourceProvider imageProvider) {
		for (final Layout layout : Layout.values()) {
			// One configuration object is reused and reset for each layout; only the PRINT layout
			// is flagged as print CSS.
			config.setLayout(layout).setUserCSS(layout.getUserCSS(fProject.getSettings())).setIsPrintCSS(layout == Layout.PRINT).setTemplatePath(
					getDesign().getTemplatePath(layout.getTemplateFileName()));

			CSSGenerator generator = new CSSGenerator(config);
			generator.generate();
		}

	}

	/**
	 * If any layout's CSS file is missing, every layout's CSS is regenerated once; the early
	 * return prevents repeat runs for later missing files.
	 */
	private void generateCssIfNotExist(IDesignResourceProvider resourceProvider) {
		for (final Layout layout : Layout.values()) {
			final File file = new File(fProject.getGeneratorPath() + File.separator + layout.getFileName());
			if (!file.exists()) {
				internalGenerateCSS(resourceProvider);
				return;
			}

		}
	}

	private boolean generateElement(final Counter count, IAbstractNavigationElement element, final IDesignResourceProvider provider,
			final IGeneratorRunnable listener) {
		// A mutable holder, because the anonymous visitor cannot assign a local variable of the
		// enclosing method.
		final class Info {
			public boolean fContinueGenerate = true;
		}
		final Info info = new Info();
		INavigationElementVisitor visitor = new INavigationElementVisitor.Adapter() {
			@Override
			public void visit(INavigationPage navigationPage) {
				// A disabled page is skipped together with its whole subtree, and the flag stays
				// true so its siblings are still generated.
				if (!navigationPage.getContentForCurrentLanguage().isEnabled()) {
					return;
				}
				generateSinglePage(count.increment(), navigationPage, provider, listener);
				if (listener.isStoppped()) {
					info.fContinueGenerate = false;
					return;
				}
				generateChildren(count, navigationPage, provider, listener);
				info.fContinueGenerate = !listener.isStoppped();
			}
		};
		element.accept(visitor);
		return info.fContinueGenerate;
	}

	private void generatePages(IDesignResourceProvider provider, IGeneratorRunnable listener) {
		INavigationPage rootPage = fProject.getRootPage();
		Counter counter = new Counter();
		generateSinglePage(counter, rootPage, provider, listener);
		// The root page uses the counter before increment is called; its children receive the
		// incremented counter.
		generateChildren(counter.increment(), rootPage, provider, listener);
	}

	private void generateSinglePage(Counter count, INavigationPage navigationPage, final IDesignResourceProvider provider, IGeneratorRunnable listener) {

		IGeneratablePage generateablePage = navigationPage.createGeneretablePage(getDesign());
		boolean normal = isNormalPage(count, navigationPage);
		// A page that isNormalPage rejects is rendered with the obstructed flag set.
		generateablePage.setObstructed(normal == false);

		PageGenerator pageGenerator = new PageGenerator(fProject, fSearchIndexUpdater, generateablePage, provider, fTidyService);
		pageGenerator.generate();
		notifyListeners(navigationPage, listener);
	}

	private IDesignTheme getDesign() {
		return fProject.getDesignTheme();
	}

	private void internalGenerateCSS(final IDesignResourceProvider imageProvider) {
		CSSGeneratorConfiguration config = new CSSGeneratorConfiguration();

		config.setCssOutputFilePath(fProject.getGeneratorPath()).setPreProcessor(
				new EclipseExtensionPreProcessor(getDesign(), fProject));
		generateCSSFilesForLayouts(config, imageProvider);
	}

	/**
	 * Pages are always normal unless porta reports light or trial mode. In those modes, system
	 * detail pages stay normal, and other pages are normal only while the counter does not exceed
	 * the limit. For example, with a page count of 0 the limit is 12, so a counter of 13 makes the
	 * page obstructed.
	 */
	private boolean isNormalPage(Counter count, INavigationPage navigationPage) {
		final IPortaInfo porta = KerkaportaUtil.getPortaInformation();

		if (!porta.isLight() && !porta.isTrialMode()) {
			return true;
		}

		if (navigationPage.isSystemDetailPage()) {
			return true;
		}

		int max = (porta.getPageCountAsInt() > 0) ? porta.getPageCountAsInt() : MIN_OBSTRUCTED;

		if (count.get() <= max) {
			return true;
		}
		return false;
	}

	private void notifyListeners(INavigationPage navigationPage, IGeneratorRunnable listener) {
		listener.pageGenerated(navigationPage);
	}

}
