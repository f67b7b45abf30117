/*
 * Runs the in-OSGi tests in a child JVM. It packs the test bundle, writes a config.ini that adds
 * the bundle and its application, and starts the installation's launcher with that configuration.
 * It waits a bounded time, then stops the FTP server, and judges the run by results.txt, with the
 * end of console.log attached to every failure. The test passes only when results.txt exists,
 * reports zero failures, and the child ended within the timeout.
 */
package ch.peldenia.runtime;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/**
 * Runs the in-OSGi tests ({@code ch.peldenia.tests}, see {@code ch.peldenia.tests.TestApplication}) in the assembled
 * installation: makes the test bundle (its root files from {@code src/test/bundles/ch.peldenia.tests}, the classes
 * of {@code ch/peldenia/tests} and JUnit on its Bundle-ClassPath), a configuration of its own that adds it to the
 * installation's config.ini and starts its application, launches Equinox in a child JVM, waits for it and fails
 * with the failures it reports. An FTP server on 127.0.0.1 runs meanwhile for the publish test; the child gets its
 * host, port, user, password and home folder as the system properties {@code ch.peldenia.tests.ftp.*}.
 * <p>
 * System properties (set by runtime/pom.xml): {@code eclipse.dir}, {@code tests.bundle}, {@code tests.classes},
 * {@code tests.out}.
 */
public class OsgiTestsIT {

	/**
	 * Used both for the jar's name and for the application id, "ch.peldenia.tests.application".
	 */
	private static final String ID = "ch.peldenia.tests";
	/**
	 * After this time the child is killed.
	 */
	private static final long TIMEOUT_MINUTES = 10;
	/**
	 * The same login is saved in the FTP user manager and passed to the child.
	 */
	private static final String FTP_USER = "publisher";
	private static final String FTP_PASSWORD = "secret";

	@Test
	public void inOsgiTestsPass() throws Exception {
		// Without the system properties, these paths are taken relative to the working directory.
		Path eclipse = Paths.get(System.getProperty("eclipse.dir", "target/eclipse")).toAbsolutePath();
		Path out = Paths.get(System.getProperty("tests.out", "target/osgi-tests")).toAbsolutePath();
		// Removing the previous output means that an old results.txt cannot make this run pass.
		deleteTree(out);
		Files.createDirectories(out.resolve("configuration"));
		Files.createDirectories(out.resolve("home"));

		Path bundle = out.resolve(ID + "_1.0.0.jar");
		writeBundle(bundle, Paths.get(System.getProperty("tests.bundle", "src/test/bundles/" + ID)),
				Paths.get(System.getProperty("tests.classes", "target/test-classes")));

		Properties ini = new Properties();
		try (InputStream in = Files.newInputStream(eclipse.resolve("configuration/config.ini"))) {
			ini.load(in);
		}
		// The bundle is appended by absolute path after the installation's own entries, which stay
		// unchanged.
		ini.setProperty("osgi.bundles", ini.getProperty("osgi.bundles") + ",reference:file:" + bundle);
		// The child runs the test application instead of the installation's own.
		ini.setProperty("eclipse.application", ID + ".application");
		try (OutputStream o = Files.newOutputStream(out.resolve("configuration/config.ini"))) {
			ini.store(o, "the installation's config.ini with the test bundle and its application");
		}

		Path launcher;
		try (Stream<Path> s = Files.list(eclipse.resolve("plugins"))) {
			// The first file whose name starts with the launcher prefix is used; without one the
			// test fails and asks for the installation to be assembled first.
			launcher = s.filter(p -> p.getFileName().toString().startsWith("org.eclipse.equinox.launcher_")).findFirst()
					.orElseThrow(() -> new AssertionError("no launcher in " + eclipse + ": assemble it first"));
		}
		Path results = out.resolve("results.txt");
		Path console = out.resolve("console.log");
		// The child uses the same Java as this test, and its user.home is under the output folder.
		// Its default locale is fixed to en_US.
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "-Duser.home=" + out.resolve("home"),
				"-Duser.language=en", "-Duser.country=US", "-Dch.peldenia.tests.results=" + results));
		Path ftpHome = Files.createDirectories(out.resolve("ftp/home"));
		FtpServerFactory ftp = ftpServer(out.resolve("ftp"), ftpHome);
		FtpServer server = ftp.createServer();
		// The server starts before the command is finished, because the child needs its port.
		server.start();
		// The port is read after start, once the listener has bound the free port that port 0
		// asked for.
		command.addAll(List.of("-Dch.peldenia.tests.ftp.host=127.0.0.1",
				"-Dch.peldenia.tests.ftp.port=" + ftp.getListener("default").getPort(),
				"-Dch.peldenia.tests.ftp.user=" + FTP_USER, "-Dch.peldenia.tests.ftp.password=" + FTP_PASSWORD,
				"-Dch.peldenia.tests.ftp.home=" + ftpHome));
		// -Dtests.only=Name1,Name2 runs only the test classes whose simple names are given
		command.add("-Dch.peldenia.tests.only=" + System.getProperty("tests.only", ""));
		// -consoleLog writes the framework log to standard output, which goes to console.log.
		command.addAll(List.of("-jar", launcher.toString(), "-install", eclipse.toString(), "-configuration",
				out.resolve("configuration").toString(), "-data", out.resolve("workspace").toString(), "-consoleLog",
				"-nosplash"));
		// Standard error is merged into standard output, and both go to console.log.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(console.toFile()).start();
		boolean ended = process.waitFor(TIMEOUT_MINUTES, TimeUnit.MINUTES);
		if (!ended) {
			// On timeout the child is killed, and the code waits until it is gone before stopping
			// the server and reading the log.
			process.destroyForcibly().waitFor();
		}
		server.stop();

		// The last 150 lines are read once, so every failure below can include them.
		String log = tail(console, 150);
		if (!Files.exists(results)) {
			// The timeout is mentioned only when the child did not end by itself.
			fail("the in-OSGi tests wrote no results" + (ended ? "" : " within " + TIMEOUT_MINUTES + " minutes")
					+ "; the end of " + console + ":\n" + log);
		}
		String report = new String(Files.readAllBytes(results), StandardCharsets.UTF_8);
		System.out.println("[in-OSGi tests] " + report);
		// With (?s), ".*" also spans line breaks. "tests 12, failures 0, ..." passes, while "tests
		// 12, failures 2, ..." fails.
		if (!report.matches("(?s)tests \\d+, failures 0, .*")) {
			fail(report + "\n(the end of " + console + ":)\n" + log);
		}
		// Checked last: the tests may all pass while the child still hangs after writing its
		// results.
		assertTrue("the test start did not end within " + TIMEOUT_MINUTES + " minutes after its tests:\n" + log, ended);
	}

	/** An FTP server on 127.0.0.1 and a free port, with one user who may write to the home folder. */
	private static FtpServerFactory ftpServer(Path pFolder, Path pHome) throws Exception {
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port when the listener binds.
		listener.setPort(0);
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// createFile throws if users.properties exists; the output tree was deleted at the start,
		// so it does not.
		users.setFile(Files.createFile(pFolder.resolve("users.properties")).toFile());
		BaseUser user = new BaseUser();
		user.setName(FTP_USER);
		user.setPassword(FTP_PASSWORD);
		user.setHomeDirectory(pHome.toString());
		// WritePermission is the user's only authority.
		user.setAuthorities(List.<Authority> of(new WritePermission()));
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(users.createUserManager());
		// Saving after the user manager is set stores the user in users.properties.
		factory.getUserManager().save(user);
		return factory;
	}

	/** The test bundle: the folder's files, the classes under ch/peldenia/tests, and JUnit with Hamcrest in lib/. */
	private static void writeBundle(Path pJar, Path pFolder, Path pClasses) throws IOException, URISyntaxException {
		Manifest manifest;
		try (InputStream in = Files.newInputStream(pFolder.resolve("META-INF/MANIFEST.MF"))) {
			manifest = new Manifest(in);
		}
		// The manifest given here is written as the jar's first entry, so the folder's own copy is
		// skipped below; a second entry of that name would throw a ZipException.
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(pJar), manifest)) {
			for (Path file : files(pFolder)) {
				// Entry names use '/' even where the path separator is '\'.
				String name = pFolder.relativize(file).toString().replace('\\', '/');
				if (!name.equals("META-INF/MANIFEST.MF")) {
					add(jar, name, file);
				}
			}
			// Names are relative to the classes root, so they keep the package path, for example
			// "ch/peldenia/tests/AdminPagesTest.class".
			for (Path file : files(pClasses.resolve("ch/peldenia/tests"))) {
				add(jar, pClasses.relativize(file).toString().replace('\\', '/'), file);
			}
			// Each library jar is found through the code source of one of its classes; the toURI
			// step handles paths that contain spaces.
			add(jar, "lib/junit.jar", Paths.get(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
			add(jar, "lib/hamcrest-core.jar",
					Paths.get(org.hamcrest.Matcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		}
	}

	private static void add(JarOutputStream pJar, String pName, Path pFile) throws IOException {
		pJar.putNextEntry(new JarEntry(pName));
		Files.copy(pFile, pJar);
		pJar.closeEntry();
	}

	private static List<Path> files(Path pDir) throws IOException {
		try (Stream<Path> s = Files.walk(pDir)) {
			// Only regular files are kept, so folders get no entries; sorting keeps the entry
			// order the same from run to run.
			return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
	}

	private static String tail(Path pFile, int pLines) throws IOException {
		if (!Files.exists(pFile)) {
			return "";
		}
		// ISO-8859-1 maps every byte to a character, so a log in any encoding reads without a
		// decoding error. With 3 lines and 150 asked for, max(0, -147) = 0 returns the whole file.
		List<String> lines = Files.readAllLines(pFile, StandardCharsets.ISO_8859_1);
		return String.join("\n", lines.subList(Math.max(0, lines.size() - pLines), lines.size()));
	}

	private static void deleteTree(Path pDir) throws IOException {
		if (Files.exists(pDir)) {
			try (Stream<Path> s = Files.walk(pDir)) {
				// Reverse order deletes children before their folders; Files.delete throws on any
				// failure.
				for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					Files.delete(p);
				}
			}
		}
	}
}
