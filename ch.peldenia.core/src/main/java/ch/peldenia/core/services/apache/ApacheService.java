/*
 * Runs a bundled Apache HTTP server for the open project and maps between localhost addresses and
 * navigation pages. When a project opens, the listener from getListener first calls onProjectOpen.
 * That call creates the settings and pids directories, picks a free port and has FileGenerator
 * write httpd.conf; startApache then launches the executable with that config. preProjectClosed
 * and a JVM shutdown hook both call stopApache. Only onProjectOpen sets fCurrentPort and
 * fConfigPath, so address resolution and the start and stop commands depend on it having run.
 */
package ch.peldenia.core.services.apache;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

public class ApacheService extends AbstractService implements IApacheService, IProjectDependantService {
	
	/**
	 * System property read by getStartPort as the first port to try; when it is absent the search
	 * starts at 0.
	 */
	private static final String CH_PELDENIA_CORE_SERVICES_APACHE_START_PORT = "ch.peldenia.core.services.apache.startPort";
	private static final String PIDS_DIR = "pids";
	private static final String CH_PELDENIA_APACHE_CORE = "ch.peldenia.apache.core";
	private static final String CH_PELDENIA_HELP = "ch.peldenia.help";
	private static final String HELP_PATH = "/html";
	private static final String SLASH_APACHE = "/Apache";
	private static final String APACHE_EXE_PATH = SLASH_APACHE + "/peldenia_apache.exe";
	private static final String APACHE_F = "-f";
	private static final String APACHE_K = "-k";
	private static final String APACHE_SHUTDOWN = "shutdown";
	private static final String CONFIG_NAME = "httpd.conf";
	private static final String ADDRESS_PREFIX = "http://localhost:";
	private static final int NO_PORT = -1;
	private final ListenerList<IApacheServiceListener> fListeners = new ListenerList<IApacheServiceListener>();
	private String fConfigPath;
	private String fCurrentPort;
	/**
	 * Set by startApache and cleared by stopApache; volatile because the shutdown hook reads it
	 * from another thread.
	 */
	private volatile ArrayList<String> fShutdownCommand = null;
	
	@Inject
	public ApacheService() {
		// The hook runs when the JVM exits, so a server whose project was never closed still
		// receives the shutdown command.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				if(fShutdownCommand != null) {
					stopApache();
				}
			}
		});
	}
	
	@Override
	public IDisposable addListener(IApacheServiceListener listener) {
		return fListeners.add(listener);
	}

	@Override
	public void dispose() {
	}

	@Override
	public String getApacheRootPath() {
		return getPath(SLASH_APACHE, CH_PELDENIA_APACHE_CORE);
	}
	
	@Override
	public IProjectServiceListener getListener(Injector injector) {
		return new IProjectServiceListener() {
			@Override
			public void postProjectOpened(IProject project) {
				// Order matters: onProjectOpen sets fConfigPath and fCurrentPort, which the start
				// command and the listeners rely on.
				onProjectOpen(project);
				startApache();
			}
			@Override
			public void preProjectClosed() {
				stopApache();
			}
		};
	}
	
	@Override
	public INavigationPage getNavigationPageFromLocalHostAddress(String location) {
		final String subPath = FileIO.removeMatchingSegments(location, ADDRESS_PREFIX+fCurrentPort+"/");
		return GeneratorUtil.getNavigationPage(subPath);
	}
	
	@Override
	public String resolveAdress(String relativAddress) {
		return ADDRESS_PREFIX + fCurrentPort + "/" + relativAddress;
	}
	// <-- Private
	
	private void addApacheFParamTo(ArrayList<String> result) {
		result.add(APACHE_F);
		result.add(fConfigPath);
	}
	
	private void addApacheKillParamTo(ArrayList<String> result) {
		result.add(APACHE_K);
		result.add(APACHE_SHUTDOWN);
	}
	
	private ArrayList<String> buildApacheExeCommand() {
		final ArrayList<String> result = new ArrayList<String>();
		result.add(getApacheExe());
		return result;
	}

	/**
	 * Produces exe, -f, config path, -k, shutdown, which targets the same config file that the
	 * start command used.
	 */
	private ArrayList<String> buildApacheShutDownCommand() {
		final ArrayList<String> result = buildApacheExeCommand();
		addApacheFParamTo(result);
		addApacheKillParamTo(result);
		return result;
	}

	private ArrayList<String> buildApacheStartCommand() {
		final ArrayList<String> result = buildApacheExeCommand();
		addApacheFParamTo(result);
		return result;
	}
	
	/**
	 * Starts the process and returns without waiting for it to finish; a failure to start is
	 * rethrown as an unchecked exception.
	 */
	private Process exec(ArrayList<String> command) {
		final ProcessBuilder pBuilder = new ProcessBuilder(command);
		// Merges stderr into stdout and discards it: nothing reads the child's output, so no pipe is
		// left to fill or to stay open.
		pBuilder.redirectErrorStream(true);
		pBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
		try {
			return pBuilder.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private String getApacheExe() {
		return getPath(APACHE_EXE_PATH, CH_PELDENIA_APACHE_CORE);
	}
	
	private String getNextFreePort() {
		// Tries consecutive ports from the start port until one binds. With the default 0,
		// ServerSocket binds any free port and the first try returns its real number. With a start
		// of 8080 where 8080 is busy and 8081 is free, the result is "8081".
		for (int port = getStartPort();; port++) {
			final int actualPort = tryPort(port);
			if (actualPort != NO_PORT) {
				return Integer.toString(actualPort);
			}
		}
	}
	
	private String getPath(String path, String bundleId) {
		final URL eclipsePath = Platform.getBundle(bundleId).getEntry(path);
		Assert.notNull(eclipsePath, path + " not found in " + bundleId);
		URL fileSystemPath;
		try {
			fileSystemPath = FileLocator.resolve(eclipsePath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// FileLocator.resolve turns the bundle entry URL into a file URL, so its path can be made
		// absolute for the command line and the template.
		return new File(fileSystemPath.getFile()).getAbsolutePath();
	}
	
	private int getStartPort() {
		return Integer.getInteger(
				CH_PELDENIA_CORE_SERVICES_APACHE_START_PORT, 0);
	}
	
	private void notifyListeners() {
		for (IApacheServiceListener listener : fListeners) {
			listener.start();
		}
	}
	
	private void onProjectOpen(IProject project) {
		
		final String genPath = project.getGeneratorPath();
		final String setPath = project.getSettingsPath();
		new File(setPath).mkdirs();

		// Logs and the pids directory go under the platform instance location rather than the
		// project.
		final Location logs = Platform.getInstanceLocation();
		final String logPath  = new File(logs.getURL().getFile()).getAbsolutePath();
		new File(logPath, PIDS_DIR).mkdirs();
		
		fCurrentPort = getNextFreePort();

		final FileGenerator fileGenerator = new FileGenerator();
		fileGenerator.setPortContent(fCurrentPort);
		fileGenerator.setLogsContent(logPath);
		fileGenerator.setConfigContent(setPath);
		fileGenerator.setDocumentRootContent(genPath);
		final String rootPath = getApacheRootPath();
		final String helpPath = getPath(HELP_PATH, CH_PELDENIA_HELP);
		fileGenerator.freemarkerGenerate(rootPath, helpPath);

		// Points at the httpd.conf that FileGenerator has just written into the settings
		// directory, wrapped in double quotes.
		fConfigPath = "\"" + project.getSettingsPath() + File.separatorChar + CONFIG_NAME + "\"";
	}
	
	private void startApache() {
		exec(buildApacheStartCommand());
		// Stored only after exec returned without throwing, so stopApache and the shutdown hook
		// act only after a successful launch.
		fShutdownCommand = buildApacheShutDownCommand();
		// Listeners are told as soon as the process is launched, not necessarily once the server
		// accepts requests.
		notifyListeners();
	}
	
	private void stopApache() {
		// The guard means repeated stops, such as a project close followed by JVM exit, send the
		// shutdown command only once.
		if(fShutdownCommand == null) {
			return;
		}
		exec(fShutdownCommand);
		fShutdownCommand = null;
	}
	
	/**
	 * Returns the bound port, which differs from the argument only for 0, or NO_PORT when binding
	 * fails; the socket is closed again so Apache can take the port.
	 */
	private int tryPort(int port) {
		int result = NO_PORT;
		try {
			final ServerSocket socket = new ServerSocket(port);
			result = socket.getLocalPort();
			socket.close();
		} catch (IOException e) {
		}
		return result;
	}
	// -->
}
