/*
 * Routes uncaught exceptions and error log entries into one handler that prints the stack trace,
 * shows a dialog on the SWT display thread, may mail a report, and ends the process with status -1
 * if an EmergencyExitException is in the cause chain. init creates the single instance and
 * installs a default uncaught-exception handler and a platform log listener; it must run before
 * handle or runSilent, which both use that instance. While the platform runs, uncaught exceptions
 * are logged as ERROR statuses, so they reach handle through the log listener. Three fields are
 * shared across calls: fLogActive blocks re-entry while a dialog is open, fSilent counts nested
 * silent sections, and fMailCount caps dialogs for non-emergency errors. With no usable display
 * the report is mailed at once on the calling thread.
 */
package ch.peldenia.core.application;

import ch.peldenia.cil.IPortaInfo;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.dialog.ErrorEmailDialog;
import ch.peldenia.core.ui.porta.KerkaportaUtil;
import ch.peldenia.util.DateUtil;
import ch.peldenia.util.PlatformUtil;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.assertion.PeldeniaUIException;
import ch.peldenia.util.mail.Mail;
import ch.peldenia.util.mail.UnixNewLineWriter;
import ch.peldenia.util.ui.swt.DialogUtil;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

final public class PeldeniaExceptionHandler {

	/**
	 * With no plugin instance, the report is mailed and the exit check runs directly. Otherwise it
	 * logs an ERROR status with code 100 carrying the exception, which LogListener then passes to
	 * handle.
	 */
	private class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		public void uncaughtException(Thread t, Throwable e) {

			if (ApplicationPlugin.getDefault() == null) {
				System.err.println("Eclipse Platform is not running, handle error directly.");
				e.printStackTrace();
				handleError(t, e, true);
			} else {
				final Status status = new Status(IStatus.ERROR, "ch.peldenia.core", 100,
						"Exception occured, inform Log-Listener", e);
				ApplicationPlugin.getDefault().getLog().log(status);
			}
		}
	}

	/**
	 * Error entries go to handle with their exception, or with a placeholder RuntimeException so
	 * handle always has a throwable. Other entries are printed as "plugin: message, code", with
	 * any attached trace on stderr.
	 */
	private class LogListener implements ILogListener {
		public void logging(IStatus status, String plugin) {
			if (!status.isOK() && status.matches(IStatus.ERROR)) {
				// we are interested in what is in status.getException
				// status.getMessage() is not interesting
				Throwable throwable = status.getException() != null ? status.getException()
						: new RuntimeException("error status has null cause");
				handle(Thread.currentThread(), throwable);
			} else {
				System.out.println(new StringBuilder(String.valueOf(plugin)).append(": ").append(status.getMessage()).append(
						", ").append(status.getCode()).toString());
				if (status.getException() != null) {
					status.getException().printStackTrace(System.err);
				}
			}
		}

	}

	/**
	 * Returned by getProjectName when there is no project service or no current project, or when
	 * the lookup throws.
	 */
	private static final CharSequence NO_PROJECT_OPEN = "Kein Projekt ge\u00f6ffnet";

	public static void handle(Throwable e) {
		sInstance.handle(Thread.currentThread(), e);
	}

	/**
	 * Calls may nest. The finally step lowers the counter even if the runnable throws, so handle
	 * only prints traces until the outermost call returns.
	 */
	public static void runSilent(Runnable runnable) {
		sInstance.beginRunSilent();
		try {
			runnable.run();
		} finally {
			sInstance.endRunSilent();
		}
	}

	private static PeldeniaExceptionHandler sInstance;

	/**
	 * A second call returns early, so only one instance and one pair of listeners is ever
	 * installed.
	 */
	static void init() {
		if (sInstance != null) {
			return;
		}

		sInstance = new PeldeniaExceptionHandler();
		sInstance.setup();
	}

	private int fMailCount = 0;
	private boolean fLogActive = false;

	private int fSilent;

	private PeldeniaExceptionHandler() {
	}

	private void beginRunSilent() {
		fSilent++;
	}

	/**
	 * If the counter is already zero it is set to zero again, so it never goes negative.
	 */
	private void endRunSilent() {
		if (isSilent()) {
			fSilent = fSilent - 1;
		} else {
			fSilent = 0;
		}
	}

	private void exitOnEmergency(Throwable e) {

		if (isEmergencyException(e)) {
			System.exit(-1);
		}
	}

	private CharSequence getProjectName() {
		try {

			IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
			if (projectService == null) {
				return NO_PROJECT_OPEN;
			}

			IProject current = projectService.getCurrentProject();
			if (current == null) {
				return NO_PROJECT_OPEN;
			}
			return current.getName();
		} catch (Exception e) {
			e.printStackTrace();
			return NO_PROJECT_OPEN;
		}
	}

	private String getUIMessage(Throwable e) {
		return e instanceof PeldeniaException ? ((PeldeniaException) e).getUIMessage() : "";
	}

	/**
	 * Traces are printed even while silent or while a dialog is open. With no display, a disposed
	 * display or a stopped platform, the mail is sent on this thread. Otherwise showError is
	 * queued on the display thread. The check inside the runnable stops a second queued error from
	 * opening another dialog while the first one's modal event loop is running.
	 */
	private void handle(final Thread t, final Throwable e) {
		e.printStackTrace();
		if (fLogActive || isSilent()) {
			return;
		}

		Display display = Display.getDefault();
		if (display == null || display.isDisposed() || (!Platform.isRunning())) {
			handleError(t, e, true);
			return;
		}

		display.asyncExec(new Runnable() {
			public void run() {
				if (fLogActive) {
					return;
				}
				fLogActive = true;
				try {
					showError(t, e);
				} finally {
					fLogActive = false;
				}
			}
		});
	}

	/**
	 * Even when no mail is sent, the emergency check still runs and may end the process.
	 */
	private void handleError(Thread t, Throwable e, boolean sendMail) {

		if (sendMail) {
			sendErrorMail(t, e);
		}

		exitOnEmergency(e);
	}

	/**
	 * Walks the cause chain. For example, a RuntimeException whose cause is an
	 * EmergencyExitException returns true.
	 */
	private boolean isEmergencyException(Throwable e) {
		Throwable current = e;

		while (current != null) {
			if (current instanceof EmergencyExitException) {
				return true;
			}
			current = current.getCause();
		}
		return false;

	}

	private boolean isSilent() {
		if (fSilent > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The body uses Unix newlines and lists the user name, the bundle version ("unknown" without a
	 * plugin), system info, porta information, thread name, configured error mail, project name
	 * and inst-ID, then the stack trace. The subject reads, for example, User "x":
	 * NullPointerException.
	 */
	private void sendErrorMail(Thread t, Throwable e) {
		ApplicationPlugin plugin = ApplicationPlugin.getDefault();
		String peldeniaVersion = plugin == null ? "unknown" : plugin.getBundle().getHeaders().get(org.osgi.framework.Constants.BUNDLE_VERSION).toString();
		final IPortaInfo information = KerkaportaUtil.getPortaInformation();

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new UnixNewLineWriter(writer);
		printWriter.append("User '").append(System.getProperty("user.name")).append("' produced an exception: \n").append(
				"Peldenia-Version: ").append(peldeniaVersion).append("\nSysteminfo: ")
				.append(PlatformUtil.getSystemInfo()).append("\nInit-Start-Date: ")
				.append(DateUtil.formatANSI(information.getInitialStartDate())).append("\nThread-Name: ")
				.append(t.getName()).append("\nMROF-TXET-").append(information.getSerial()).append("-JMNH-TIX1")
				.append("\nE-Mail: ").append(new PeldeniaSettings().getErrorMail()).append("\nProject: ").append(
						getProjectName()).append("\nInst-ID: ").append(information.getSystemId()).append("\n\n");
		e.printStackTrace(printWriter);

		String subject = String.format("User \"%s\": %s", System.getProperty("user.name"), e.getClass()
				.getSimpleName());

		Mail.sendTextMail(writer.toString(), subject);
	}

	private void setup() {
		Thread.setDefaultUncaughtExceptionHandler(new GlobalUncaughtExceptionHandler());
		Platform.addLogListener(new LogListener());
	}

	/**
	 * After three counted dialogs, later non-emergency errors are dropped with no dialog, mail or
	 * exit check. Emergency exceptions always go on.
	 */
	private void showError(final Thread t, final Throwable e) {
		if (!isEmergencyException(e) && fMailCount >= 3) {
			return;
		}

		boolean sendMail = showErrorDialog(e);
		handleError(t, e, sendMail);
	}

	/**
	 * In test mode no dialog opens: calls one to three return true and later calls return false. A
	 * PeldeniaIOException shows a warning and mails. A PeldeniaUIException shows an error and does
	 * not mail. Anything else asks through ErrorEmailDialog. syncExec blocks until the dialog
	 * closes, and the one-element array carries the answer out of the runnable. Only the test-mode
	 * and ErrorEmailDialog branches raise fMailCount.
	 */
	private boolean showErrorDialog(final Throwable e) {

		if (ApplicationEnvironmentSettings.TEST_PELDENIA) {
			fMailCount++;
			return fMailCount > 3 ? false : true;
		}

		final boolean[] result = new boolean[1];

		Display.getDefault().syncExec(new Runnable() {
			public void run() {

				if (e instanceof PeldeniaIOException) {
					DialogUtil.showWarning(Messages.d69, Messages.d168 + '\n' + getUIMessage(e));
					result[0] = true;
					return;
				}

				if (e instanceof PeldeniaUIException) {
					DialogUtil.showError(Messages.d203, getUIMessage(e));
					result[0] = false;
					return;
				}

				ErrorEmailDialog errorDialog = new ErrorEmailDialog(SWTHelper.getShell(), getUIMessage(e) + '\n'
						+ Messages.d70);
				// The mail is sent only when open() returns SWT.YES. The counter rises whatever the
				// user chose.
				result[0] = errorDialog.open() == SWT.YES;
				fMailCount++;
			}
		});
		return result[0];
	}
}
