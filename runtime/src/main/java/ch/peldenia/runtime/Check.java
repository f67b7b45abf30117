package ch.peldenia.runtime;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Checks an assembled installation: installs every bundle that its config.ini names into a framework of its own
 * (with a throwaway configuration area), resolves them all without starting any, and prints each bundle that
 * does not resolve with the requirements it misses. Exits with 1 when one does not resolve.
 * <p>
 * Argument: the installation's folder (the one that holds plugins/ and configuration/).
 */
public final class Check {

	public static void main(String[] pArgs) throws Exception {
		Path install = Paths.get(pArgs[0]).toAbsolutePath();
		Properties ini = new Properties();
		try (InputStream in = Files.newInputStream(install.resolve("configuration/config.ini"))) {
			ini.load(in);
		}
		Path area = Files.createTempDirectory("peldenia-check");
		Map<String, String> config = new HashMap<>();
		ini.stringPropertyNames().forEach(k -> config.put(k, ini.getProperty(k)));
		config.remove("eclipse.application");
		config.remove("osgi.framework");
		config.put("osgi.install.area", install.toUri().toString());
		config.put("osgi.configuration.area", area.toUri().toString());
		config.put("osgi.instance.area", area.resolve("instance").toUri().toString());
		config.put("osgi.console", null);
		config.values().removeIf(v -> v == null);

		Framework framework = new EquinoxFactory().newFramework(config);
		framework.init();
		int unresolved = 0;
		int total = 0;
		try {
			BundleContext context = framework.getBundleContext();
			List<Bundle> bundles = new ArrayList<>();
			for (String entry : ini.getProperty("osgi.bundles").split(",")) {
				String file = entry.trim().replaceFirst("^reference:file:", "").replaceFirst("@.*$", "");
				File jar = install.resolve("plugins").resolve(file).toFile();
				bundles.add(context.installBundle("reference:file:" + jar.getAbsolutePath()));
			}
			total = bundles.size();
			framework.adapt(FrameworkWiring.class).resolveBundles(null);
			for (Bundle b : bundles) {
				if (b.getState() != Bundle.INSTALLED) {
					continue;
				}
				unresolved++;
				if (b.getHeaders("").get("Fragment-Host") != null) {
					System.out.println("UNRESOLVED fragment " + b.getSymbolicName() + " (host: "
							+ b.getHeaders("").get("Fragment-Host") + ")");
					continue;
				}
				try {
					b.start(Bundle.START_TRANSIENT);
					b.stop(Bundle.STOP_TRANSIENT);
					unresolved--;
				}
				catch (BundleException e) {
					System.out.println("UNRESOLVED " + e.getMessage());
				}
			}
		}
		finally {
			framework.stop();
			framework.waitForStop(10000);
			try (Stream<Path> s = Files.walk(area)) {
				for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					p.toFile().delete();
				}
			}
		}
		System.out.println("[check] " + (total - unresolved) + " of " + total + " bundles resolve"
				+ (unresolved == 0 ? "" : ", " + unresolved + " do not"));
		System.exit(unresolved == 0 ? 0 : 1);
	}
}
