/*
 * Checks whether every bundle that the installation's config.ini lists would resolve, without
 * starting any of them. It builds an Equinox configuration from config.ini, with the configuration
 * and instance areas in a temporary folder, then installs every bundle named in osgi.bundles and
 * resolves them. A resolver hook factory, registered before any bundle is installed, gives each
 * resolve process a ReportingHook. The hook writes resolver messages into the map that main reads
 * afterwards for the bundles still INSTALLED. Extension points are checked on the installed
 * bundles before resolving, and the temporary area is deleted in the finally block before the exit
 * code is set.
 */
package ch.peldenia.runtime;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.osgi.report.resolution.ResolutionReport;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.hooks.resolver.ResolverHook;
import org.osgi.framework.hooks.resolver.ResolverHookFactory;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleCapability;
import org.osgi.framework.wiring.BundleRequirement;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.FrameworkWiring;
import org.osgi.resource.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks an assembled installation: installs every bundle that its config.ini names into a framework of its own
 * (with a throwaway configuration area), resolves them all without starting any, and prints each bundle that
 * does not resolve with the requirements it misses, and each extension point that is extended but declared by
 * no bundle. Exits with 1 when a bundle does not resolve.
 * <p>
 * Argument: the installation's folder (the one that holds plugins/ and configuration/).
 */
public final class Check {

	public static void main(String[] pArgs) throws Exception {
		// The installation folder must be given as the first argument; without it this line throws
		// ArrayIndexOutOfBoundsException.
		Path install = Paths.get(pArgs[0]).toAbsolutePath();
		Properties ini = new Properties();
		try (InputStream in = Files.newInputStream(install.resolve("configuration/config.ini"))) {
			ini.load(in);
		}
		// Framework state goes into this temporary folder, so the installation's own configuration
		// folder is only read.
		Path area = Files.createTempDirectory("peldenia-check");
		Map<String, String> config = new HashMap<>();
		ini.stringPropertyNames().forEach(k -> config.put(k, ini.getProperty(k)));
		// Only the framework is created here, directly through EquinoxFactory, so the keys naming
		// an application and a framework jar are dropped.
		config.remove("eclipse.application");
		config.remove("osgi.framework");
		config.put("osgi.install.area", install.toUri().toString());
		config.put("osgi.configuration.area", area.toUri().toString());
		config.put("osgi.instance.area", area.resolve("instance").toUri().toString());
		// Storing null and then removing every null value drops osgi.console from the map;
		// Properties values are never null, so no other key is removed.
		config.put("osgi.console", null);
		config.values().removeIf(v -> v == null);

		Framework framework = new EquinoxFactory().newFramework(config);
		// init without start: bundles can be installed and resolved, but none is started.
		framework.init();
		int unresolved = 0;
		int total = 0;
		try {
			BundleContext context = framework.getBundleContext();
			Map<Resource, String> reasons = new HashMap<>();
			// The factory ignores its triggers and hands each resolve process a new hook that
			// shares the one reasons map.
			context.registerService(ResolverHookFactory.class, triggers -> new ReportingHook(reasons), null);
			List<Bundle> bundles = new ArrayList<>();
			for (String entry : ini.getProperty("osgi.bundles").split(",")) {
				// Reduces an entry to its file name, for example "
				// reference:file:a.b_1.0.jar@4:start" to "a.b_1.0.jar", and then looks it up under
				// plugins/.
				String file = entry.trim().replaceFirst("^reference:file:", "").replaceFirst("@.*$", "");
				File jar = install.resolve("plugins").resolve(file).toFile();
				// A reference: location makes the framework use the jar in place.
				bundles.add(context.installBundle("reference:file:" + jar.getAbsolutePath()));
			}
			total = bundles.size();
			reportUndeclaredPoints(bundles);
			// Passing null asks the framework to resolve every unresolved bundle; its boolean
			// result is ignored because each bundle's state is checked below.
			framework.adapt(FrameworkWiring.class).resolveBundles(null);
			for (Bundle b : bundles) {
				// Any state past INSTALLED means that the bundle resolved.
				if (b.getState() != Bundle.INSTALLED) {
					continue;
				}
				unresolved++;
				// The key is the bundle's current revision, which is the Resource the resolution
				// report uses. Each message line is indented, so "a\nb" prints as ":\n  a\n  b".
				String reason = reasons.get(b.adapt(BundleRevision.class));
				System.out.println("UNRESOLVED " + b.getSymbolicName() + " " + b.getVersion()
						+ (reason == null ? "" : ":\n  " + reason.trim().replace("\n", "\n  ")));
			}
		}
		finally {
			framework.stop();
			// Waits up to 10 seconds for the framework to stop, so the area is not deleted while
			// the framework still uses it.
			framework.waitForStop(10000);
			try (Stream<Path> s = Files.walk(area)) {
				// Reverse order deletes children before their folders; a failed delete is ignored.
				for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					p.toFile().delete();
				}
			}
		}
		// For example, 40 bundles with 2 unresolved print "[check] 38 of 40 bundles resolve, 2 do
		// not".
		System.out.println("[check] " + (total - unresolved) + " of " + total + " bundles resolve"
				+ (unresolved == 0 ? "" : ", " + unresolved + " do not"));
		System.exit(unresolved == 0 ? 0 : 1);
	}

	/** Prints each extension whose extension point no bundle declares (the registry leaves it unused). */
	private static void reportUndeclaredPoints(List<Bundle> pBundles) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Set<String> declared = new TreeSet<>();
		Map<String, Set<String>> used = new TreeMap<>();
		for (Bundle b : pBundles) {
			String host = b.getHeaders().get(Constants.FRAGMENT_HOST);
			// A fragment's ids belong to its host, so the namespace is the Fragment-Host name
			// without attributes: "a.b;bundle-version=1.0" gives "a.b".
			String namespace = host == null ? b.getSymbolicName() : host.split(";")[0].trim();
			for (String name : new String[] { "plugin.xml", "fragment.xml" }) {
				URL url = b.getEntry(name);
				if (url == null) {
					continue;
				}
				Document doc;
				try (InputStream in = url.openStream()) {
					doc = factory.newDocumentBuilder().parse(in);
				}
				NodeList points = doc.getElementsByTagName("extension-point");
				for (int i = 0; i < points.getLength(); i++) {
					String id = ((Element) points.item(i)).getAttribute("id").trim();
					// An id without a dot is relative and gets the namespace: "views" in "a.b"
					// becomes "a.b.views".
					declared.add(id.contains(".") ? id : namespace + "." + id);
				}
				NodeList extensions = doc.getElementsByTagName("extension");
				for (int i = 0; i < extensions.getLength(); i++) {
					String point = ((Element) extensions.item(i)).getAttribute("point").trim();
					// Point references follow the same rule as ids. The TreeMap and TreeSets print
					// the points and their users in sorted order.
					used.computeIfAbsent(point.contains(".") ? point : namespace + "." + point, k -> new TreeSet<>())
							.add(b.getSymbolicName());
				}
			}
		}
		used.forEach((point, users) -> {
			if (!declared.contains(point)) {
				System.out.println("WARNING no bundle declares the extension point " + point + ", extended by " + users);
			}
		});
	}

	/** Keeps, for each bundle, the last message of the resolver about why it could not be resolved. */
	private static final class ReportingHook implements ResolverHook, ResolutionReport.Listener {
		/**
		 * Shared with main. A later message for the same resource replaces the earlier one, so the
		 * last reason is the one kept.
		 */
		private final Map<Resource, String> fReasons;

		ReportingHook(Map<Resource, String> pReasons) {
			fReasons = pReasons;
		}

		@Override
		public void handleResolutionReport(ResolutionReport pReport) {
			for (Resource r : pReport.getEntries().keySet()) {
				String message = pReport.getResolutionReportMessage(r);
				// Blank messages are skipped, so they never replace an earlier reason.
				if (message != null && !message.isBlank()) {
					fReasons.put(r, message);
				}
			}
		}

		/**
		 * The filter methods change nothing; the hook only collects reports.
		 */
		@Override
		public void filterResolvable(Collection<BundleRevision> pCandidates) {
		}

		@Override
		public void filterSingletonCollisions(BundleCapability pSingleton, Collection<BundleCapability> pCollisions) {
		}

		@Override
		public void filterMatches(BundleRequirement pRequirement, Collection<BundleCapability> pCandidates) {
		}

		@Override
		public void end() {
		}
	}
}
