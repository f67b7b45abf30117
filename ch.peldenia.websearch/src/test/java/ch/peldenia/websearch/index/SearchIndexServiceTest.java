/*
 * Runs a whole indexing cycle against an in-memory Eclipse extension registry built from two
 * plugin.xml files, with a Guice injector that binds a proxy project service and a fresh
 * extension-point search service for each test. Each test calls generate, which runs the begin of
 * every contributed generator listener, feeds each page to the updater, runs the ends and then
 * polls isFinish. Then find queries the Lucene index under the test's site folder. The registry
 * lives for the whole class, while the injector is swapped for each test and put back in tearDown.
 */
package ch.peldenia.websearch.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorServiceListener;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.websearch.ISearchIndexService;
import ch.peldenia.core.services.websearch.ISearchIndexUpdater;
import ch.peldenia.core.services.websearch.SearchIndexServiceExtensionPoint;
import ch.peldenia.util.Constants;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The search index of a generation: the core's generator listeners bracket it, every generated page goes to the
 * core's search index service, which hands it on to the service this plug-in contributes (the plug-ins' own
 * plugin.xml in the extension registry), and the index written under the site then finds the pages.
 */
public class SearchIndexServiceTest {

	/**
	 * The same key object goes to createRegistry, addContribution and stop, which take the
	 * registry's master token for these operations.
	 */
	private static final Object MASTER_TOKEN = new Object();

	private static IExtensionRegistry sRegistry;

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private File fSiteDir;
	/**
	 * The project proxy reads this at each getCurrentProject call, so a test can change it before
	 * calling generate.
	 */
	private boolean fSearchEnabled = true;
	private Injector fFormerInjector;

	/**
	 * Builds a dynamic proxy that answers each method by its name from name/value pairs, ignoring
	 * the arguments; any other method throws UnsupportedOperationException, so an unexpected call
	 * fails the test. For example, stub(IProject.class, "isSearchEnabled", true) makes
	 * isSearchEnabled() return true.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, Object... nameValues) {
		final Map<String, Object> answers = new HashMap<String, Object>();
		// Expects an even count of arguments: a method name, then its answer.
		for (int i = 0; i < nameValues.length; i += 2) {
			answers.put((String) nameValues[i], nameValues[i + 1]);
		}
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (!answers.containsKey(method.getName())) {
				throw new UnsupportedOperationException(method.getName());
			}
			return answers.get(method.getName());
		});
	}

	private static void contribute(String plugin, String pluginXml) throws IOException {
		// The plugin.xml paths are relative, so they resolve against the working directory, which
		// must be the repository root.
		try (InputStream in = new FileInputStream(pluginXml)) {
			// The contribution is not persisted, and the assertion fails if the registry refuses
			// it.
			assertTrue(pluginXml, sRegistry.addContribution(in, ContributorFactorySimple.createContributor(plugin), false,
				pluginXml, null, MASTER_TOKEN));
		}
	}

	/**
	 * The extension registry of the platform, holding the core's and this plug-in's plugin.xml.
	 */
	@BeforeClass
	public static void startRegistry() throws Exception {
		// With no storage locations, the registry keeps everything in memory.
		sRegistry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), MASTER_TOKEN, null);
		contribute("ch.peldenia.core", "ch.peldenia.core/bundles/ch.peldenia.core/plugin.xml");
		contribute("ch.peldenia.websearch", "ch.peldenia.websearch/bundles/ch.peldenia.websearch/plugin.xml");
		// Code that asks RegistryFactory for the default registry now gets this one.
		RegistryFactory.setDefaultRegistryProvider(() -> sRegistry);
	}

	@AfterClass
	public static void stopRegistry() {
		// Clears the default provider so that a later test class can install its own.
		RegistryProviderFactory.releaseDefault();
		sRegistry.stop(MASTER_TOKEN);
	}

	/**
	 * The search index service that the core module binds, and the open project.
	 */
	@Before
	public void setUp() throws Exception {
		fSiteDir = fTemp.newFolder("html");
		// Answers only getCurrentProject, building a new project stub at each call from the
		// current fSearchEnabled and site folder.
		final IProjectService projects = (IProjectService) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IProjectService.class }, (proxy, method, args) -> {
				if (!method.getName().equals("getCurrentProject")) {
					throw new UnsupportedOperationException(method.getName());
				}
				return stub(IProject.class, "isSearchEnabled", fSearchEnabled, "getGeneratorPath", fSiteDir.getPath());
			});
		// set hands back the injector it replaces, which tearDown restores.
		fFormerInjector = InjectorProvider.set(Guice.createInjector(binder -> {
			binder.bind(IProjectService.class).toInstance(projects);
			// A new service for each test, so the finish state of one test's indexing never
			// reaches the next.
			binder.bind(ISearchIndexService.class).toInstance(new SearchIndexServiceExtensionPoint());
		}));
	}

	@After
	public void tearDown() {
		InjectorProvider.set(fFormerInjector);
	}

	/**
	 * One generation of the given pages (path, HTML, whether the page is in the search index), as the generator
	 * service and its page generator drive the index; waits for the index as the generator dialog does.
	 */
	private void generate(Object... pages) throws InterruptedException {
		final List<IGeneratorServiceListener> listeners = new ArrayList<IGeneratorServiceListener>();
		// Listeners come from both plugin.xml files in the registry, so the websearch plug-in's
		// listeners take part as they do in a real generation.
		ExtensionPointHelper.instantiateAll("ch.peldenia.core.generatorServiceListener", listeners,
			IGeneratorServiceListener.class);
		for (IGeneratorServiceListener listener : listeners) {
			listener.beginWebsiteGeneration();
		}
		// The bound service also serves as the updater, so the pages and the isFinish poll below
		// reach the same instance.
		final ISearchIndexUpdater updater = InjectorProvider.getInstance(ISearchIndexService.class);
		// Pages come in triples (path, HTML, flag): six arguments give two updates, at i = 0 and i
		// = 3.
		for (int i = 0; i < pages.length; i += 3) {
			updater.update(null, stub(IHtmlPageContent.class, "getRelativPath", pages[i], "isInSearchIndex", pages[i + 2]),
				(String) pages[i + 1]);
		}
		for (IGeneratorServiceListener listener : listeners) {
			listener.endWebsiteGeneration();
		}
		final ISearchIndexService service = InjectorProvider.getInstance(ISearchIndexService.class);
		// Indexing may still be running after endWebsiteGeneration returns, so the loop polls
		// every 20 ms and fails after 20 seconds.
		final long deadline = System.currentTimeMillis() + 20000;
		while (!service.isFinish()) {
			assertTrue("search index not finished", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	private File indexDir() {
		return new File(fSiteDir, Constants.LUCENE_PATH);
	}

	/**
	 * The urls of the pages the query finds in the site's index.
	 */
	private List<String> find(String query) throws Exception {
		final IndexSearcher searcher = new IndexSearcher(indexDir().getPath());
		try {
			// The default field is "content", so a bare word searches the page text and "title:"
			// or "description:" search those fields; the standard analyzer lowercases, so
			// "sourdough" matches as written.
			final Hits hits = searcher.search(new QueryParser("content", new StandardAnalyzer()).parse(query));
			final List<String> urls = new ArrayList<String>();
			// URLs come in hit order, which is relevance order.
			for (int i = 0; i < hits.length(); i++) {
				urls.add(hits.doc(i).get("url"));
			}
			return urls;
		} finally {
			searcher.close();
		}
	}

	@Test
	public void generatedPagesAreFoundByTheirWords() throws Exception {
		generate("about.html", "<html>\n<head>\n<title>About the bakery</title>\n<meta name=\"description\" content=\"Fresh "
			+ "loaves\">\n</head>\n<body>\n<div id=\"mainNav\">\n<a href=\"contact.html\">Contact</a>\n</div>\n<p>Our "
			+ "sourdough is baked at dawn.</p>\n<script>var tracking = 1;</script>\n</body>\n</html>\n", true,
			"members/prices.html", "<html>\n<body>\n<p>Members pay wholesale prices.</p>\n</body>\n</html>\n", false);

		// Body text, the title and the meta description are indexed, but the text in the mainNav
		// div and in script is not; members/prices.html, flagged false, is absent.
		assertEquals(List.of("about.html"), find("sourdough"));
		assertEquals(List.of("about.html"), find("title:bakery"));
		assertEquals(List.of("about.html"), find("description:loaves"));
		assertEquals("navigation text", List.of(), find("contact"));
		assertEquals("script text", List.of(), find("tracking"));
		assertEquals("page left out of the index", List.of(), find("wholesale"));
	}

	@Test
	public void nextGenerationReplacesTheIndex() throws Exception {
		generate("about.html", "<p>Our sourdough is baked at dawn.</p>", true);
		generate("shop.html", "<p>Croissants until noon.</p>", true);

		// Words of the first generation are gone, so a generation rebuilds the index rather than
		// adding to it.
		assertEquals(List.of(), find("sourdough"));
		assertEquals(List.of("shop.html"), find("croissants"));
	}

	@Test
	public void projectWithoutSearchGetsNoIndex() throws Exception {
		fSearchEnabled = false;
		generate("about.html", "<p>Our sourdough is baked at dawn.</p>", true);

		// With search disabled, not even the index folder is created.
		assertFalse(indexDir().exists());
	}
}
