/*
 * Starts an Equinox platform once for the class, with the core runtime bundles and a core bundle
 * built on the fly that holds the core's tidy.properties. Before each test, a Guice injector is
 * installed with proxy stubs: a project service that builds its project from fProjectDir at call
 * time, a role repository, and the core's real path resolver. The tests then check @project:,
 * @config:, plug-in and plain paths, the generated roles.php and the tidy settings override.
 * Platform, system properties and injector are put back afterwards.
 */
package ch.peldenia.util.io.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.peldenia.access.GeneratorServiceListener;
import ch.peldenia.api.util.path.IPath;
import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.repository.access.IRoleRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.pathresolver.PeldeniaPathResolverFactory;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.tidy.TidyService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.equinox.app.IApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * Paths resolved by the service that the core module binds ({@link PeldeniaPathResolverFactory#create()}), with the
 * project service answering the currently open project, in a running platform (the core runtime in Equinox) that
 * holds a core plug-in with the core's tidy settings.
 */
public class PathResolutionTest {

	private static final String CORE_BUNDLE = "ch.peldenia.core";

	@ClassRule
	public static TemporaryFolder sPlatformDir = new TemporaryFolder();

	private static File sConfiguration;
	/**
	 * Kept so stopPlatform can clear exactly the keys that were set.
	 */
	private static Map<String, String> sPlatformProperties;
	/**
	 * Snapshot taken before startup, so system properties changed while the platform runs do not
	 * leak into later test classes.
	 */
	private static Properties sFormerSystemProperties;

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	/**
	 * Read on every getCurrentProject call, so assigning it mid-test changes which project the
	 * service answers.
	 */
	private File fProjectDir;
	private Injector fFormerInjector;

	/**
	 * Answers the named methods of an interface with the given values.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, Map<String, ?> answers) {
		// Answers are looked up by method name only, so overloads share one answer. A method that
		// is not in the map throws an exception naming it, so an unexpected call fails loudly
		// instead of returning null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (!answers.containsKey(method.getName())) {
				throw new UnsupportedOperationException(method.getName());
			}
			return answers.get(method.getName());
		});
	}

	/**
	 * Takes alternating names and values: answer("getId", 3, "getName", "Admin") gives {getId=3,
	 * getName=Admin}. An odd count fails on the missing value.
	 */
	private static Map<String, Object> answer(Object... nameValues) {
		final Map<String, Object> answers = new HashMap<String, Object>();
		for (int i = 0; i < nameValues.length; i += 2) {
			answers.put((String) nameValues[i], nameValues[i + 1]);
		}
		return answers;
	}

	/**
	 * Builds fresh stubs from the current fProjectDir on each call.
	 */
	private IProject project() {
		final IFileProject fileProject = stub(IFileProject.class, answer("getProjectPathAsFile", fProjectDir));
		return stub(IProject.class, answer("getFileProject", fileProject));
	}

	private static String bundleOf(Class<?> type) throws URISyntaxException {
		// The "reference:" install uses the jar or folder the class was loaded from in place.
		return "reference:" + type.getProtectionDomain().getCodeSource().getLocation().toURI();
	}

	/**
	 * Starts Equinox with the core runtime (whose classes the test shares) and a core plug-in that holds the core's
	 * tidy.properties.
	 */
	@BeforeClass
	public static void startPlatform() throws Exception {
		final File core = sPlatformDir.newFolder(CORE_BUNDLE);
		Files.createDirectories(core.toPath().resolve("META-INF"));
		Files.write(core.toPath().resolve("META-INF/MANIFEST.MF"), ("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
			+ "Bundle-SymbolicName: " + CORE_BUNDLE + "\nBundle-Version: 1.0.0\n").getBytes(StandardCharsets.UTF_8));
		// This is a relative path, so the test must run from the folder that contains
		// ch.peldenia.core.
		Files.copy(Paths.get("ch.peldenia.core/bundles", CORE_BUNDLE, "tidy.properties"), core.toPath().resolve("tidy.properties"));
		sConfiguration = sPlatformDir.newFolder("configuration");

		sFormerSystemProperties = (Properties) System.getProperties().clone();
		final Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.install.area", sPlatformDir.getRoot().toURI().toString());
		properties.put("osgi.configuration.area", sConfiguration.toURI().toString());
		properties.put("osgi.instance.area", sPlatformDir.newFolder("workspace").toURI().toString());
		properties.put("osgi.noShutdown", "true");
		properties.put("eclipse.ignoreApp", "true");
		// Bundles delegate org.eclipse.* and org.osgi.* to the application class loader, so they
		// and the test use the same Platform and related classes.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "org.eclipse.*,org.osgi.*");
		// The system bundle exports org.osgi.service.prefs, so bundles importing it resolve
		// against the class path.
		properties.put("org.osgi.framework.system.packages.extra", "org.osgi.service.prefs;version=1.1.2");
		// Only the runtime and the core bundle carry @start; the others are installed and resolved
		// as needed.
		properties.put("osgi.bundles", String.join(",", bundleOf(Platform.class) + "@start", bundleOf(IProgressMonitor.class),
			bundleOf(Job.class), bundleOf(IExtensionRegistry.class), bundleOf(IEclipsePreferences.class),
			bundleOf(IContentType.class), bundleOf(IApplication.class), "reference:" + core.toURI() + "@start"));
		sPlatformProperties = properties;
		EclipseStarter.setInitialProperties(properties);
		EclipseStarter.startup(new String[0], null);
	}

	@AfterClass
	public static void stopPlatform() throws Exception {
		EclipseStarter.shutdown();
		// Every key set in startPlatform maps to null, so the initial properties handed to
		// EclipseStarter no longer carry this class's values.
		final Map<String, String> cleared = new HashMap<String, String>();
		for (String key : sPlatformProperties.keySet()) {
			cleared.put(key, null);
		}
		EclipseStarter.setInitialProperties(cleared);
		System.setProperties(sFormerSystemProperties);
	}

	@Before
	public void setUp() {
		// The project is built on each call, not once in setUp, so "@project:" follows fProjectDir
		// as projectPathsFollowTheOpenProject needs.
		final IProjectService projects = (IProjectService) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IProjectService.class }, (proxy, method, args) -> {
				if (!method.getName().equals("getCurrentProject")) {
					throw new UnsupportedOperationException(method.getName());
				}
				return project();
			});
		final IRole admin = stub(IRole.class, answer("getId", 3, "getName", "Admin"));
		// The quote and dollar in this name test the escaping in roles.php.
		final IRole club = stub(IRole.class, answer("getId", 7, "getName", "Club \"$A\""));
		final IRoleRepo roles = stub(IRoleRepo.class, answer("getAllAlive", Arrays.asList(admin, club)));
		// getRepo answers the role repository whatever its argument.
		final IRepoRegistry repos = stub(IRepoRegistry.class, answer("getRepo", roles));

		// The injector returned here is put back in tearDown.
		fFormerInjector = InjectorProvider.set(Guice.createInjector(binder -> {
			binder.bind(IProjectService.class).toInstance(projects);
			binder.bind(IRepoRegistry.class).toInstance(repos);
			binder.bind(IPathResolverService.class).toInstance(PeldeniaPathResolverFactory.create());
		}));
	}

	@After
	public void tearDown() {
		InjectorProvider.set(fFormerInjector);
	}

	/**
	 * The access part writes the role table to "@project:/html/_config/roles.php" at the end of a generation.
	 */
	@Test
	public void rolesTableIsWrittenIntoTheOpenProject() throws IOException {
		fProjectDir = fTemp.newFolder("site");

		new GeneratorServiceListener().endWebsiteGeneration();

		final File roles = new File(fProjectDir, "html/_config/roles.php");
		// Ids stay bare array keys. Club "$A" becomes the PHP string "Club \"\$A\"", which the
		// Java literal escapes once more.
		assertEquals("<?php return array(3 => \"Admin\", 7 => \"Club \\\"\\$A\\\"\");",
			new String(Files.readAllBytes(roles.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * "@project:" follows the project that is open at the time of the call; a path without a key is a path in the
	 * file system.
	 */
	@Test
	public void projectPathsFollowTheOpenProject() throws IOException {
		final IPathResolverService service = InjectorProvider.getInstance(IPathResolverService.class);
		fProjectDir = fTemp.newFolder("first");
		final IPath first = service.resolve("@project:/config/");
		fProjectDir = fTemp.newFolder("second");
		final IPath second = service.resolve("@project:/config/");

		// Canonical files make the comparison hold even when the temporary folder lies behind a
		// symbolic link.
		assertEquals(new File(fTemp.getRoot(), "first/config").getCanonicalFile(), first.getFile().getCanonicalFile());
		assertEquals(new File(fTemp.getRoot(), "second/config/tidy.properties").getCanonicalFile(),
			second.addFile("tidy.properties").getFile().getCanonicalFile());
		// second/config is never created, so the resolved path does not exist.
		assertFalse(second.exists());

		final File plain = new File(fTemp.getRoot(), "plain.txt");
		// A path without a key resolves to the absolute file.
		assertEquals(plain.getAbsoluteFile(), service.resolve(plain.getPath()).getFile());
	}

	/**
	 * The licence file's place, "@config:/peldenia.lic", is in the installation's configuration area.
	 */
	@Test
	public void configPathsLieInTheConfigurationArea() throws IOException {
		final IPath licence = InjectorProvider.getInstance(IPathResolverService.class).resolve("@config:/peldenia.lic");
		// sConfiguration is the folder given as osgi.configuration.area.
		assertEquals(new File(sConfiguration, "peldenia.lic").getCanonicalFile(), licence.getFile().getCanonicalFile());
	}

	/**
	 * Any other key names a plug-in: its resource, or nothing when the plug-in or the resource is missing.
	 */
	@Test
	public void bundlePathsResolveToThePluginsResources() throws IOException {
		final IPathResolverService service = InjectorProvider.getInstance(IPathResolverService.class);
		final IPath tidy = service.resolve("@ch.peldenia.core:/tidy.properties");
		final Properties settings = new Properties();
		try (InputStream in = tidy.openInputStream()) {
			settings.load(in);
		}
		// The value comes from the core's tidy.properties, copied into the bundle in
		// startPlatform.
		assertEquals("no", settings.getProperty("tidy-mark"));
		// Both a missing resource and an unknown plug-in give null, not an exception.
		assertNull(service.resolve("@ch.peldenia.core:/missing.properties"));
		assertNull(service.resolve("@ch.peldenia.none:/tidy.properties"));
	}

	/**
	 * The generator's tidy takes the core plug-in's settings, overridden by the project's config/tidy.properties.
	 */
	@Test
	public void projectTidySettingsOverrideTheCoresOnes() throws IOException {
		fProjectDir = fTemp.newFolder("site");
		final StringBuilder text = new StringBuilder();
		// Forty words make a 200-character paragraph; the final assertion expects it unbroken
		// while the project file is present.
		for (int i = 0; i < 40; i++) {
			text.append("word ");
		}
		final String page = "<html><head><title>t</title></head><body><p>" + text + "</p></body></html>";

		// No project config exists yet, so only the core's settings apply.
		final String coreOnly = new TidyService().tidy(page);
		assertFalse(coreOnly, coreOnly.contains("HTML Tidy"));

		Files.createDirectories(fProjectDir.toPath().resolve("config"));
		// The project file overrides only tidy-mark; the other settings still come from the core.
		Files.write(fProjectDir.toPath().resolve("config/tidy.properties"), "tidy-mark=yes\n".getBytes(StandardCharsets.UTF_8));
		final String withProject = new TidyService().tidy(page);
		assertTrue(withProject, withProject.contains("HTML Tidy"));
		assertTrue(withProject, withProject.contains(text.toString().trim()));
	}
}
