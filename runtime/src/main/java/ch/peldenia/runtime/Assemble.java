/*
 * main turns key=value arguments into a map, and run does the assembly in a fixed order: wipe the
 * output, copy the platform bundles, wrap the listed plain jars, build the libs bundle, build the
 * project bundles, then write config.ini. fBundles collects each installed bundle's file name in
 * installation order and later becomes osgi.bundles. fPlatformPackages grows with the exports of
 * the platform and wrapped bundles, and decides which packages later wraps import instead of
 * exporting. Problems go to fWarnings and are printed after the summary, so only a missing
 * argument, a non-bundle platform jar, an I/O error or a missing start bundle stops the run.
 */
package ch.peldenia.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lays out the Eclipse installation that runs the program: {@code <out>/plugins/<id>_<version>.jar} and
 * {@code <out>/configuration/config.ini}.
 * <p>
 * Arguments ({@code key=value}): {@code out}, {@code platform} (the platform bundles), {@code wrap} and
 * {@code wrapped} (plain jars made into the bundles that the platform requires), {@code libs} (the program's
 * third-party jars, which become {@code ch.peldenia.libs}), {@code classes} (the root build's classes),
 * {@code root} (the repository, whose {@code <folder>/bundles/<id>/} folders hold the project's bundles) and
 * {@code application} (the class of the application to start).
 */
public final class Assemble {

	/**
	 * Together these give the bundle its file name, ch.peldenia.libs_1.0.0.jar.
	 */
	static final String LIBS_ID = "ch.peldenia.libs";
	static final String LIBS_VERSION = "1.0.0";

	/** Bundles started at a start level of their own, as in every Eclipse installation. */
	private static final Map<String, String> START = new LinkedHashMap<>();
	static {
		// Values become suffixes of osgi.bundles entries: "@2:start" installs and starts a bundle
		// at start level 2, while "@start" starts it at the default level.
		START.put("org.eclipse.equinox.common", "@2:start");
		START.put("org.apache.felix.scr", "@2:start");
		START.put("org.eclipse.equinox.event", "@2:start");
		START.put("org.eclipse.core.runtime", "@start");
	}

	private final Map<String, String> fArgs;
	private final Path fOut;
	private final Path fPlugins;
	/** symbolic name -> file name in plugins/, in the order of installation */
	private final Map<String, String> fBundles = new LinkedHashMap<>();
	/** packages the JDK serves */
	private final Set<String> fJdkPackages = new TreeSet<>();
	/** packages exported by the platform bundles (and the wrapped ones) */
	private final Set<String> fPlatformPackages = new TreeSet<>();
	private final List<String> fWarnings = new ArrayList<>();
	/** the product that runs the application, if a plugin.xml declares one */
	private String fProduct;

	/**
	 * The packages come from every module of the boot layer of the JVM that runs the assembly, so
	 * they are the packages that JDK serves.
	 */
	private Assemble(Map<String, String> pArgs) {
		fArgs = pArgs;
		fOut = Paths.get(arg("out"));
		fPlugins = fOut.resolve("plugins");
		ModuleLayer.boot().modules().forEach(m -> fJdkPackages.addAll(m.getDescriptor().packages()));
	}

	public static void main(String[] pArgs) throws Exception {
		Map<String, String> args = new HashMap<>();
		for (String a : pArgs) {
			// Splits at the first '=', so a value may hold '=' itself; an argument with no '='
			// makes substring throw, and a repeated key keeps its last value.
			int i = a.indexOf('=');
			args.put(a.substring(0, i), a.substring(i + 1));
		}
		new Assemble(args).run();
	}

	private String arg(String pKey) {
		String value = fArgs.get(pKey);
		if (value == null) {
			throw new IllegalArgumentException("missing argument " + pKey + "=...");
		}
		return value;
	}

	private void run() throws Exception {
		// The output is wiped first because Files.copy without REPLACE_EXISTING fails on a file
		// left from an earlier run, and stale bundles would end up in osgi.bundles.
		deleteTree(fOut);
		Files.createDirectories(fPlugins);
		Files.createDirectories(fOut.resolve("configuration"));

		String framework = null;
		String launcher = null;
		// list sorts by path, so the installation order is the same at every run.
		for (Path jar : list(Paths.get(arg("platform")), ".jar")) {
			Manifest mf = readManifest(jar);
			String id = symbolicName(mf);
			// readManifest gives an empty Manifest for a jar without one, so such a jar ends up
			// here too.
			if (id == null) {
				throw new IllegalStateException(jar + " is no bundle");
			}
			String name = id + "_" + mf.getMainAttributes().getValue("Bundle-Version") + ".jar";
			Files.copy(jar, fPlugins.resolve(name));
			// These exports must be known before wrapPlatformJars and buildLibs run, since both
			// consult fPlatformPackages.
			fPlatformPackages.addAll(packageNames(mf.getMainAttributes().getValue("Export-Package")));
			// The framework and the launcher stay out of fBundles: osgi.framework names the
			// framework, and the launcher is only printed; the + 2 in the summary counts them.
			if (id.equals("org.eclipse.osgi")) {
				framework = name;
			}
			else if (id.equals("org.eclipse.equinox.launcher")) {
				launcher = name;
			}
			else {
				fBundles.put(id, name);
			}
		}
		wrapPlatformJars();
		buildLibs();
		String application = buildProjectBundles();
		writeConfig(framework, application);

		System.out.println("[assemble] " + (fBundles.size() + 2) + " bundles in " + fPlugins);
		System.out.println("[assemble] launcher: " + fPlugins.resolve(launcher));
		for (String w : fWarnings) {
			System.out.println("[assemble] WARNING " + w);
		}
	}

	// ---- wrapped plain jars ----

	private void wrapPlatformJars() throws IOException {
		// Each line other than blank and # lines has four whitespace-separated fields: the folder
		// under wrap, which is also the bundle id; the version; comma-separated export prefixes or
		// "*"; and a Require-Bundle value or "-". A line with fewer fields throws.
		for (String line : Files.readAllLines(Paths.get(arg("wrapped")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s+");
			List<Path> jars = list(Paths.get(arg("wrap"), f[0]), ".jar");
			// "*" becomes the single prefix "", which every package starts with, so all packages
			// pass the filter.
			List<String> prefixes = f[2].equals("*") ? List.of("") : List.of(f[2].split(","));
			Map<String, String> headers = new LinkedHashMap<>();
			if (!f[3].equals("-")) {
				headers.put("Require-Bundle", f[3]);
			}
			// The version serves as both the Bundle-Version and the version of each exported
			// package.
			Set<String> exported = wrap(f[0], f[1], jars, p -> prefixes.stream().anyMatch(p::startsWith), f[1], headers);
			// Adding these exports makes a later wrap, such as the libs bundle, import these
			// packages instead of exporting its own copy.
			fPlatformPackages.addAll(exported);
		}
	}

	// ---- ch.peldenia.libs ----

	private void buildLibs() throws IOException {
		List<Path> jars = new ArrayList<>();
		for (Path jar : list(Paths.get(arg("libs")), ".jar")) {
			// jarPackages returns a new set, so removing from it leaves no trace elsewhere; a jar
			// with no packages at all also ends up empty and is left out.
			Set<String> packages = jarPackages(jar);
			packages.removeAll(fJdkPackages);
			packages.removeAll(fPlatformPackages);
			if (packages.isEmpty()) {
				System.out.println("[assemble] " + LIBS_ID + ": left out " + jar.getFileName()
						+ " (the JDK or the platform serves all of it)");
			}
			else {
				jars.add(jar);
			}
		}
		Map<String, String> headers = new LinkedHashMap<>();
		// Under Equinox's "dependent" buddy policy, the libs bundle can load classes from the
		// bundles that depend on it.
		headers.put("Eclipse-BuddyPolicy", "dependent");
		// Every package that the JDK or the platform does not serve is exported, with no version
		// attribute, since the package version is null.
		wrap(LIBS_ID, LIBS_VERSION, jars, p -> true, null, headers);
	}

	/**
	 * Writes a bundle that holds the given jars on its Bundle-ClassPath and exports their packages that pass the
	 * filter. Packages that the JDK or a platform bundle serves are imported from there instead, so that one class
	 * never comes in two copies.
	 */
	private Set<String> wrap(String pId, String pVersion, List<Path> pJars, java.util.function.Predicate<String> pExport,
			String pPackageVersion, Map<String, String> pHeaders) throws IOException {
		Set<String> packages = new TreeSet<>();
		List<String> classPath = new ArrayList<>();
		for (Path jar : pJars) {
			packages.addAll(jarPackages(jar));
			classPath.add("lib/" + jar.getFileName());
		}
		Set<String> exports = new TreeSet<>();
		Set<String> imports = new TreeSet<>();
		for (String p : packages) {
			// A package served by the JDK or the platform is imported even when the filter accepts
			// it, and never exported; a package that fails the filter is neither, and stays
			// private on the Bundle-ClassPath.
			if (fJdkPackages.contains(p) || fPlatformPackages.contains(p)) {
				imports.add(p);
			}
			else if (pExport.test(p)) {
				exports.add(p);
			}
		}
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", pId);
		a.putValue("Bundle-Version", pVersion);
		a.putValue("Bundle-ClassPath", String.join(",", classPath));
		if (!exports.isEmpty()) {
			// For example, version 1.2.0 turns the package a.b into a.b;version="1.2.0".
			String suffix = pPackageVersion == null ? "" : ";version=\"" + pPackageVersion + "\"";
			a.putValue("Export-Package", exports.stream().map(p -> p + suffix).collect(Collectors.joining(",")));
		}
		if (!imports.isEmpty()) {
			// The imports are optional, so the bundle still resolves when one of these packages is
			// absent at run time.
			a.putValue("Import-Package",
					imports.stream().map(p -> p + ";resolution:=optional").collect(Collectors.joining(",")));
		}
		a.putValue("DynamicImport-Package", "*");
		// Extra headers come last, so a header of the same name replaces a default above.
		pHeaders.forEach(a::putValue);

		String name = pId + "_" + pVersion + ".jar";
		// JarOutputStream writes the manifest as the first entry, and each jar goes in under lib/
		// to match the Bundle-ClassPath.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(fPlugins.resolve(name)), mf)) {
			for (Path jar : pJars) {
				out.putNextEntry(new ZipEntry("lib/" + jar.getFileName()));
				Files.copy(jar, out);
				out.closeEntry();
			}
		}
		// A second bundle with the same id keeps the first one's place in the installation order
		// but takes the new file name.
		fBundles.put(pId, name);
		System.out.println("[assemble] " + pId + ": " + pJars.size() + " jars, " + exports.size()
				+ " packages exported, " + imports.size() + " taken from the JDK or the platform");
		return exports;
	}

	// ---- the project's bundles ----

	/** One {@code <folder>/bundles/<id>/} folder. */
	private static final class ProjectBundle {
		Path fFolder;
		/**
		 * The manifest after line-ending normalization; these bytes are written unchanged as the
		 * jar's manifest.
		 */
		byte[] fManifestBytes;
		Manifest fManifest;
		String fId;
		/**
		 * The package names of Export-Package; only these packages' classes go into the jar.
		 */
		List<String> fPackages;
		/** entry name -> file, for the files of its code folder's src/main/resources outside every package */
		Map<String, Path> fRootResources = new TreeMap<>();
	}

	/**
	 * Makes one jar per {@code <folder>/bundles/<id>/}: that folder's files and the classes and resources of the
	 * packages its Export-Package names. Files of {@code <folder>/src/main/resources} that lie in no exported
	 * package (icons/, templates/, ...) go to the root of the folder's bundle, where it has only one. Returns the
	 * id of the application whose class is {@code application}.
	 */
	private String buildProjectBundles() throws Exception {
		Path root = Paths.get(arg("root"));
		Path classes = Paths.get(arg("classes"));
		// Bundles grouped by top-level folder, in sorted order; owner maps each exported package
		// to the bundle exporting it, and a later exporter replaces the earlier one after
		// recording a warning.
		Map<Path, List<ProjectBundle>> byPart = new LinkedHashMap<>();
		Map<String, String> owner = new TreeMap<>();
		try (Stream<Path> parts = Files.list(root)) {
			for (Path part : parts.sorted().collect(Collectors.toList())) {
				Path bundles = part.resolve("bundles");
				if (!Files.isDirectory(bundles)) {
					continue;
				}
				List<Path> folders;
				try (Stream<Path> s = Files.list(bundles)) {
					// Only subfolders with a META-INF/MANIFEST.MF count as bundles.
					folders = s.filter(b -> Files.isRegularFile(b.resolve("META-INF/MANIFEST.MF"))).sorted()
							.collect(Collectors.toList());
				}
				for (Path folder : folders) {
					ProjectBundle b = readBundle(folder);
					if (b == null) {
						continue;
					}
					for (String p : b.fPackages) {
						String previous = owner.put(p, b.fId);
						if (previous != null) {
							fWarnings.add("package " + p + " is exported by both " + previous + " and " + b.fId);
						}
					}
					byPart.computeIfAbsent(part, k -> new ArrayList<>()).add(b);
				}
			}
		}
		for (Map.Entry<Path, List<ProjectBundle>> e : byPart.entrySet()) {
			Path resources = e.getKey().resolve("src/main/resources");
			if (!Files.isDirectory(resources)) {
				continue;
			}
			Map<String, Path> loose = new TreeMap<>();
			for (Path file : files(resources)) {
				Path rel = resources.relativize(file);
				// The package is the file's relative folder with dots, and "" at the root; for
				// example, icons/a.png falls in "icons", and since no bundle exports that package
				// it becomes the loose entry "icons/a.png". owner spans every folder, so a package
				// exported anywhere keeps its files out.
				String p = rel.getParent() == null ? "" : rel.getParent().toString().replace('/', '.').replace('\\', '.');
				if (!owner.containsKey(p)) {
					loose.put(rel.toString().replace('\\', '/'), file);
				}
			}
			if (loose.isEmpty()) {
				continue;
			}
			// Only a folder with exactly one bundle can tell where the loose files belong.
			if (e.getValue().size() == 1) {
				e.getValue().get(0).fRootResources.putAll(loose);
			}
			else {
				fWarnings.add(e.getKey().getFileName() + "/src/main/resources holds " + loose.size()
						+ " files outside every exported package, but its folder has "
						+ e.getValue().size() + " bundles, so they go to none (e.g. " + loose.keySet().iterator().next() + ")");
			}
		}
		String application = null;
		Map<String, String> products = new TreeMap<>();
		for (List<ProjectBundle> list : byPart.values()) {
			for (ProjectBundle b : list) {
				writeBundle(b, classes);
				Path pluginXml = b.fFolder.resolve("plugin.xml");
				if (Files.isRegularFile(pluginXml)) {
					// When several plugin.xml files declare an application for the class, the last
					// in bundle order wins; products collects the products of every bundle.
					String found = applicationId(pluginXml, b.fId, arg("application"), products);
					if (found != null) {
						application = found;
					}
				}
			}
		}
		// When no application was found, no product matches, since product values are never null,
		// and fProduct stays null; when several products name the application, the last id in
		// sorted order wins.
		for (Map.Entry<String, String> e : products.entrySet()) {
			if (e.getValue().equals(application)) {
				fProduct = e.getKey();
			}
		}
		reportUnowned(classes, owner, byPart);
		if (application == null) {
			fWarnings.add("no plugin.xml declares an application that runs " + arg("application")
					+ "; config.ini names no eclipse.application");
		}
		return application;
	}

	private ProjectBundle readBundle(Path pFolder) throws IOException {
		byte[] raw = Files.readAllBytes(pFolder.resolve("META-INF/MANIFEST.MF"));
		// CRLF becomes LF, and a final newline is added because java.util.jar.Manifest drops a
		// last header line that has no line end.
		String text = new String(raw, StandardCharsets.UTF_8).replace("\r\n", "\n");
		if (!text.endsWith("\n")) {
			text += "\n";
		}
		ProjectBundle b = new ProjectBundle();
		b.fFolder = pFolder;
		b.fManifestBytes = text.getBytes(StandardCharsets.UTF_8);
		b.fManifest = new Manifest(new ByteArrayInputStream(b.fManifestBytes));
		b.fId = symbolicName(b.fManifest);
		if (b.fId == null) {
			fWarnings.add(pFolder + ": its manifest has no Bundle-SymbolicName; left out");
			return null;
		}
		// A name mismatch is only reported; the bundle is still built under its manifest's name.
		if (!b.fId.equals(pFolder.getFileName().toString())) {
			fWarnings.add(pFolder + ": Bundle-SymbolicName is " + b.fId);
		}
		b.fPackages = packageNames(b.fManifest.getMainAttributes().getValue("Export-Package"));
		return b;
	}

	private void writeBundle(ProjectBundle pBundle, Path pClasses) throws IOException {
		String version = pBundle.fManifest.getMainAttributes().getValue("Bundle-Version");
		// A bundle without Bundle-Version gets 0.0.0 in its file name.
		String name = pBundle.fId + "_" + (version == null ? "0.0.0" : version.trim()) + ".jar";
		int classCount = 0;
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(fPlugins.resolve(name)))) {
			Set<String> written = new TreeSet<>();
			// The normalized manifest comes first, so the folder's own META-INF/MANIFEST.MF, met
			// again below, is skipped as a duplicate. The shared written set means the first
			// source of an entry wins: the folder's files, then root resources, then classes.
			addEntry(out, "META-INF/MANIFEST.MF", new ByteArrayInputStream(pBundle.fManifestBytes), written);
			for (Path file : files(pBundle.fFolder)) {
				String entry = pBundle.fFolder.relativize(file).toString().replace('\\', '/');
				addFile(out, entry, file, written);
			}
			for (Map.Entry<String, Path> e : pBundle.fRootResources.entrySet()) {
				addFile(out, e.getKey(), e.getValue(), written);
			}
			// Files.list takes only the files directly in each package folder, so a subpackage's
			// classes come along only if it is exported too.
			for (String p : pBundle.fPackages) {
				Path dir = pClasses.resolve(p.replace('.', '/'));
				if (!Files.isDirectory(dir)) {
					fWarnings.add(pBundle.fId + " exports " + p + ", which " + pClasses + " does not hold");
					continue;
				}
				try (Stream<Path> s = Files.list(dir)) {
					for (Path file : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
						// Only .class files that are newly written count; a duplicate entry adds
						// nothing.
						if (addFile(out, pClasses.relativize(file).toString().replace('\\', '/'), file, written)
								&& file.toString().endsWith(".class")) {
							classCount++;
						}
					}
				}
			}
		}
		if ("dir".equals(pBundle.fManifest.getMainAttributes().getValue("Eclipse-BundleShape"))) {
			// From here on, the bundle's name in fBundles is the unpacked folder instead of a jar.
			name = unpack(name, pBundle.fFolder);
		}
		fBundles.put(pBundle.fId, name);
		System.out.println("[assemble] " + pBundle.fId + ": " + classCount + " classes"
				+ (pBundle.fRootResources.isEmpty() ? "" : ", " + pBundle.fRootResources.size() + " files at its root")
				+ (pBundle.fManifest.getMainAttributes().getValue("Fragment-Host") != null ? " (fragment)" : ""));
	}

	/**
	 * Turns plugins/{@code pJar} into a folder of the same name without .jar, for a bundle whose files the program
	 * uses from the file system ({@code Eclipse-BundleShape: dir}); files that are executable in its bundle folder
	 * stay executable. Returns the folder's name.
	 */
	private String unpack(String pJar, Path pFolder) throws IOException {
		String name = pJar.substring(0, pJar.length() - ".jar".length());
		Path dir = fPlugins.resolve(name);
		try (JarFile jar = new JarFile(fPlugins.resolve(pJar).toFile())) {
			for (JarEntry entry : Collections.list(jar.entries())) {
				Path target = dir.resolve(entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(target);
					continue;
				}
				Files.createDirectories(target.getParent());
				try (InputStream in = jar.getInputStream(entry)) {
					Files.copy(in, target);
				}
				// Only an entry that also exists under the same path in the bundle folder can keep
				// its executable bit; classes and root resources come from elsewhere.
				// setExecutable(true, false) sets the bit for all users.
				Path source = pFolder.resolve(entry.getName());
				if (Files.isRegularFile(source) && Files.isExecutable(source)) {
					target.toFile().setExecutable(true, false);
				}
			}
		}
		// The jar is deleted once it is unpacked, so only the folder stays in plugins/.
		Files.delete(fPlugins.resolve(pJar));
		return name;
	}

	private static boolean addFile(JarOutputStream pOut, String pEntry, Path pFile, Set<String> pWritten)
			throws IOException {
		try (InputStream in = Files.newInputStream(pFile)) {
			return addEntry(pOut, pEntry, in, pWritten);
		}
	}

	private static boolean addEntry(JarOutputStream pOut, String pEntry, InputStream pIn, Set<String> pWritten)
			throws IOException {
		// Returns false and writes nothing for an entry already written.
		if (!pWritten.add(pEntry)) {
			return false;
		}
		int i = 0;
		// Writes a directory entry for each parent once: for "a/b/c.txt", i becomes 2 ("a/"), then
		// 4 ("a/b/"), then indexOf returns -1 and i is 0, which ends the loop. Directory names end
		// with '/', so they never clash with file names in the set.
		while ((i = pEntry.indexOf('/', i) + 1) > 0) {
			String dir = pEntry.substring(0, i);
			if (pWritten.add(dir)) {
				pOut.putNextEntry(new JarEntry(dir));
				pOut.closeEntry();
			}
		}
		pOut.putNextEntry(new JarEntry(pEntry));
		pIn.transferTo(pOut);
		pOut.closeEntry();
		return true;
	}

	/** Lists the packages of the build's classes that no bundle exports. */
	private void reportUnowned(Path pClasses, Map<String, String> pOwner, Map<Path, List<ProjectBundle>> pByPart)
			throws IOException {
		Set<String> atRoots = new TreeSet<>();
		// Files that went to a bundle's root are not reported, even though no bundle exports their
		// package.
		pByPart.values().forEach(l -> l.forEach(b -> atRoots.addAll(b.fRootResources.keySet())));
		// A missing classes folder only adds a warning, since writeBundle has already warned for
		// each exported package that it lacks.
		if (!Files.isDirectory(pClasses)) {
			fWarnings.add(pClasses + " does not exist: run the root build first");
			return;
		}
		Map<String, Integer> unowned = new TreeMap<>();
		for (Path file : files(pClasses)) {
			Path rel = pClasses.relativize(file);
			String p = rel.getParent() == null ? "" : rel.getParent().toString().replace('/', '.').replace('\\', '.');
			if (!pOwner.containsKey(p) && !atRoots.contains(rel.toString().replace('\\', '/'))) {
				// Counts files per package, under "(root)" for files at the top of the classes
				// folder; for example, two files in a.b give "a.b (2 files)".
				unowned.merge(p.isEmpty() ? "(root)" : p, 1, Integer::sum);
			}
		}
		if (!unowned.isEmpty()) {
			fWarnings.add(unowned.size() + " packages of " + pClasses + " are in no bundle: "
					+ unowned.entrySet().stream().map(e -> e.getKey() + " (" + e.getValue() + " files)")
							.collect(Collectors.joining(", ")));
		}
	}

	/**
	 * The id of the application in this plugin.xml that runs the given class: the extension's id, qualified by
	 * the bundle's id unless it holds a dot itself. Puts the products it declares (id -> application) into
	 * pProducts.
	 */
	private static String applicationId(Path pPluginXml, String pBundleId, String pClass, Map<String, String> pProducts)
			throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = factory.newDocumentBuilder().parse(pPluginXml.toFile());
		NodeList extensions = doc.getElementsByTagName("extension");
		String application = null;
		for (int i = 0; i < extensions.getLength(); i++) {
			Element extension = (Element) extensions.item(i);
			String id = extension.getAttribute("id").trim();
			// An id "app" in bundle x.y gives "x.y.app"; an id that holds a dot is kept as it is.
			String qualified = id.contains(".") ? id : pBundleId + "." + id;
			if (extension.getAttribute("point").equals("org.eclipse.core.runtime.products")) {
				NodeList products = extension.getElementsByTagName("product");
				// Only the first product element of a products extension counts.
				if (products.getLength() > 0) {
					pProducts.put(qualified, ((Element) products.item(0)).getAttribute("application").trim());
				}
			}
			if (!extension.getAttribute("point").equals("org.eclipse.core.runtime.applications")) {
				continue;
			}
			NodeList runs = extension.getElementsByTagName("run");
			for (int j = 0; j < runs.getLength(); j++) {
				// Any run element naming the class selects this extension; if several do, the last
				// one in the file wins.
				if (((Element) runs.item(j)).getAttribute("class").trim().equals(pClass)) {
					application = qualified;
				}
			}
		}
		return application;
	}

	// ---- config.ini ----

	private void writeConfig(String pFramework, String pApplication) throws IOException {
		List<String> entries = new ArrayList<>();
		Map<String, String> order = new LinkedHashMap<>();
		// START's bundles come first in their own order, then every other bundle in installation
		// order; putIfAbsent keeps START's ids at the front.
		START.keySet().forEach(id -> order.put(id, null));
		fBundles.keySet().forEach(id -> order.putIfAbsent(id, null));
		for (String id : order.keySet()) {
			String file = fBundles.get(id);
			// Each START bundle must be installed, or the assembly fails here.
			if (file == null) {
				throw new IllegalStateException("the platform lacks " + id);
			}
			// config.ini is a properties file, so each ':' is escaped: org.eclipse.core.runtime's
			// entry becomes reference\:file\:<its file>@start.
			entries.add("reference\\:file\\:" + file + START.getOrDefault(id, "").replace(":", "\\:"));
		}
		StringBuilder ini = new StringBuilder();
		ini.append("# written by the runtime assembly (runtime/pom.xml); rebuilt at every assembly\n");
		ini.append("osgi.framework=file\\:plugins/").append(pFramework).append('\n');
		// A backslash before the newline continues a properties value, so the indented lines form
		// one comma-separated list.
		ini.append("osgi.bundles=").append(String.join(",\\\n  ", entries)).append('\n');
		// Bundles without a START entry get start level 4.
		ini.append("osgi.bundles.defaultStartLevel=4\n");
		ini.append("osgi.compatibility.bootdelegation=true\n");
		ini.append("osgi.instance.area.default=@user.home/peldenia-workspace\n");
		if (pApplication != null) {
			ini.append("eclipse.application=").append(pApplication).append('\n');
		}
		if (fProduct != null) {
			ini.append("eclipse.product=").append(fProduct).append('\n');
		}
		// Written as ISO-8859-1, the encoding in which Properties.load reads a stream.
		Files.write(fOut.resolve("configuration/config.ini"), ini.toString().getBytes(StandardCharsets.ISO_8859_1));
		System.out.println("[assemble] eclipse.application=" + pApplication + ", eclipse.product=" + fProduct);
	}

	// ---- helpers ----

	private static String symbolicName(Manifest pManifest) {
		String value = pManifest.getMainAttributes().getValue("Bundle-SymbolicName");
		// Drops directives: "a.b;singleton:=true" gives "a.b".
		return value == null ? null : value.split(";")[0].trim();
	}

	private static Manifest readManifest(Path pJar) throws IOException {
		try (JarFile jar = new JarFile(pJar.toFile())) {
			Manifest mf = jar.getManifest();
			return mf == null ? new Manifest() : mf;
		}
	}

	/** The package names of a manifest header such as Export-Package (attributes and directives dropped). */
	static List<String> packageNames(String pHeader) {
		List<String> names = new ArrayList<>();
		if (pHeader == null) {
			return names;
		}
		StringBuilder clause = new StringBuilder();
		boolean quoted = false;
		// The added comma ends the last clause. Commas inside quotes do not split clauses, and
		// parts holding '=' or '"' are dropped: 'p.a;version="1.0",p.b;uses:="p.a,p.c"' gives
		// [p.a, p.b], and "a;b;version=1" gives both a and b.
		for (char c : (pHeader + ",").toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			}
			if (c == ',' && !quoted) {
				for (String part : clause.toString().split(";")) {
					part = part.trim();
					if (!part.isEmpty() && !part.contains("=") && !part.contains("\"")) {
						names.add(part);
					}
				}
				clause.setLength(0);
			}
			else {
				clause.append(c);
			}
		}
		return names;
	}

	/** The packages a jar holds files in (META-INF and the jar's root left out). */
	private static Set<String> jarPackages(Path pJar) throws IOException {
		Set<String> packages = new TreeSet<>();
		try (JarFile jar = new JarFile(pJar.toFile())) {
			jar.stream().filter(e -> !e.isDirectory()).map(ZipEntry::getName).forEach(n -> {
				int i = n.lastIndexOf('/');
				// Takes the folder of each file outside META-INF and below the root:
				// "com/x/A.class" gives "com.x". Folders whose path holds '-' or '.', which a
				// package name written with slashes cannot, are skipped.
				if (i > 0 && !n.startsWith("META-INF/")) {
					String p = n.substring(0, i);
					if (!p.contains("-") && !p.contains(".")) {
						packages.add(p.replace('/', '.'));
					}
				}
			});
		}
		return packages;
	}

	private static List<Path> list(Path pDir, String pSuffix) throws IOException {
		// A missing folder gives no jars instead of an error.
		if (!Files.isDirectory(pDir)) {
			return new ArrayList<>();
		}
		try (Stream<Path> s = Files.list(pDir)) {
			return s.filter(p -> p.getFileName().toString().endsWith(pSuffix)).sorted().collect(Collectors.toList());
		}
	}

	private static List<Path> files(Path pDir) throws IOException {
		try (Stream<Path> s = Files.walk(pDir)) {
			return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
	}

	private static void deleteTree(Path pDir) throws IOException {
		if (Files.exists(pDir)) {
			try (Stream<Path> s = Files.walk(pDir)) {
				// Reverse order puts each path before its parent, since "a/b" sorts after "a", so
				// every folder is empty when it is deleted.
				for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					Files.delete(p);
				}
			}
		}
	}
}
