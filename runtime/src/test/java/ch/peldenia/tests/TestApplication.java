package ch.peldenia.tests;

import ch.peldenia.core.application.ApplicationEnvironmentSettings;
import ch.peldenia.core.application.ApplicationWorkbenchAdvisor;
import ch.peldenia.core.application.AssertionHandler;
import ch.peldenia.core.application.PeldeniaOptions;
import ch.peldenia.core.ui.dialog.project.ProjectDialog;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.dialog.eclipse.WorkbenchAnimatorFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.util.Policy;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The application of the test start. It begins where the program's start ({@code ApplicationRunner}) goes on once
 * the licence check lets it start: the same setup, then the workbench with the program's
 * {@link ApplicationWorkbenchAdvisor}. Once the main window is open with the start's project dialog over it (as a
 * user finds it after the start), a thread of its own runs every {@code ch/peldenia/tests/**}{@code /*Test.class} of
 * this bundle with JUnit, one class after the other by name, all in this one workbench; then it writes the results
 * to the file that the system property {@value #RESULTS} names, saves the screen beside it (screen.png) and closes
 * the workbench.
 * <p>
 * A further in-OSGi test is a JUnit 4 class whose name ends in {@code Test}, in {@code runtime/src/test/java} in
 * package {@code ch.peldenia.tests} or below; nothing else needs to change. It runs on that thread: it reaches the UI
 * through {@link Ui} (code on the UI thread, waiting for dialogs, tagged widgets) and takes the user's steps through
 * {@link Program} (e.g. {@link Program#openNewProject} for an open project). The test bundle
 * ({@code runtime/src/test/bundles/ch.peldenia.tests}) requires the core bundles and imports every other exported
 * package on demand.
 */
public class TestApplication implements IApplication {

	public static final String RESULTS = "ch.peldenia.tests.results";

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// the setup of ApplicationRunner.start before its licence check (its error dialogs left out: errors are
		// recorded by Ui and reported by the tests)
		SafeRunnable.setIgnoreErrors(true);
		Assert.setAssertionHandler(new AssertionHandler());
		Policy.setAnimatorFactory(new WorkbenchAnimatorFactory());
		applyOptions(new String[0]);
		Ui.recordErrors();

		Display display = PlatformUI.createDisplay();
		Thread tests = new Thread(() -> runTests(display), "in-OSGi tests");
		tests.setDaemon(true);
		tests.start();
		try {
			PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			return EXIT_OK;
		}
		finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
	}

	/** Hands the program's options, read from the given arguments, to its settings as ApplicationRunner does. */
	private static void applyOptions(String[] pArguments) throws Exception {
		Options options = new Options();
		for (PeldeniaOptions option : PeldeniaOptions.values()) {
			option.applyTo(options);
		}
		CommandLine line = new PosixParser().parse(options, pArguments, true);
		ApplicationEnvironmentSettings.setReCreateDb(PeldeniaOptions.DB_CREATE.getValue(line));
		ApplicationEnvironmentSettings.setDbStartUp(PeldeniaOptions.DB_STARTUP.getValue(line));
		ApplicationEnvironmentSettings.setProjectPath(PeldeniaOptions.PROJECT_PATH.getValue(line));
		ApplicationEnvironmentSettings.setDbUpdateSchema(PeldeniaOptions.DB_UPDATE_SCHEMA.getValue(line));
		ApplicationEnvironmentSettings.setPeldeniaTest(PeldeniaOptions.TEST_PELDENIA.getValue(line));
	}

	private static void runTests(Display pDisplay) {
		String report;
		try {
			Ui.waitFor("the main window with the start's project dialog", () -> PlatformUI.getWorkbench()
					.getWorkbenchWindowCount() > 0 ? Ui.openWindow(ProjectDialog.class) : null);
			Result result = new JUnitCore().run(testClasses());
			StringBuilder text = new StringBuilder();
			text.append("tests ").append(result.getRunCount()).append(", failures ").append(result.getFailureCount())
					.append(", ignored ").append(result.getIgnoreCount()).append('\n');
			for (Failure failure : result.getFailures()) {
				text.append("--- ").append(failure.getTestHeader()).append('\n').append(failure.getTrace());
			}
			report = text.toString();
		}
		catch (Throwable t) {
			StringWriter trace = new StringWriter();
			t.printStackTrace(new PrintWriter(trace));
			report = "ERROR the tests could not run\n" + trace;
		}
		try {
			Files.write(Paths.get(System.getProperty(RESULTS)), report.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(report);
		pDisplay.syncExec(() -> saveScreen(pDisplay, Paths.get(System.getProperty(RESULTS)).resolveSibling("screen.png").toString()));
		// dialogs first (a cancelled start dialog closes the workbench itself), then the workbench
		pDisplay.asyncExec(() -> {
			for (Shell shell : pDisplay.getShells()) {
				if (!shell.isDisposed() && shell.getData() instanceof Dialog) {
					shell.close();
				}
			}
		});
		pDisplay.asyncExec(() -> {
			if (PlatformUI.isWorkbenchRunning() && !PlatformUI.getWorkbench().isClosing()) {
				PlatformUI.getWorkbench().close();
			}
		});
	}

	/** Saves what the screen shows when the tests end, as PNG. */
	private static void saveScreen(Display pDisplay, String pFile) {
		Image image = new Image(pDisplay, pDisplay.getBounds());
		GC gc = new GC(pDisplay);
		try {
			gc.copyArea(image, 0, 0);
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { image.getImageData() };
			loader.save(pFile, SWT.IMAGE_PNG);
		}
		finally {
			gc.dispose();
			image.dispose();
		}
	}

	/** The test classes of this bundle, by name. */
	private static Class<?>[] testClasses() throws ClassNotFoundException {
		Bundle bundle = FrameworkUtil.getBundle(TestApplication.class);
		List<String> names = new ArrayList<>();
		for (URL entry : Collections.list(bundle.findEntries("ch/peldenia/tests", "*Test.class", true))) {
			String path = entry.getPath();
			String only = System.getProperty("ch.peldenia.tests.only", "");
			if (!only.isEmpty() && !Arrays.asList(only.split(",")).contains(path.substring(path.lastIndexOf('/') + 1, path.length() - 6))) {
				continue;
			}
			names.add(path.substring(path.indexOf("ch/peldenia/tests/"), path.length() - 6).replace('/', '.'));
		}
		Collections.sort(names);
		List<Class<?>> classes = new ArrayList<>();
		for (String name : names) {
			classes.add(bundle.loadClass(name));
		}
		return classes.toArray(new Class<?>[0]);
	}
}
