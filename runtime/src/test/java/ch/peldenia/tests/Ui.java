package ch.peldenia.tests;

import ch.peldenia.util.ui.swt.Tagger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Drives the running workbench from a test's thread: code on the UI thread, waiting for a window to open or for a
 * state, finding and pressing widgets. Errors that the platform logs while the tests run are recorded.
 */
public final class Ui {

	/** How long a wait lasts before it fails. */
	public static final long TIMEOUT_MS = 60000;

	private static final List<IStatus> sErrors = new ArrayList<>();

	/** Runs on the UI thread and returns the result; what it throws is thrown here. */
	public static <T> T sync(Callable<T> pCode) throws Exception {
		Object[] result = new Object[1];
		Throwable[] thrown = new Throwable[1];
		display().syncExec(() -> {
			try {
				result[0] = pCode.call();
			}
			catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] instanceof Exception) {
			throw (Exception) thrown[0];
		}
		if (thrown[0] != null) {
			throw (Error) thrown[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/**
	 * Starts code on the UI thread without waiting for it: for steps that open a modal dialog, which then runs
	 * its own event loop until it is answered (see {@link #waitForWindow}).
	 */
	public static void async(Runnable pCode) {
		display().asyncExec(pCode);
	}

	/** Waits until the code, run on the UI thread, returns something other than null, and returns that. */
	public static <T> T waitFor(String pWhat, Callable<T> pCondition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			T value = PlatformUI.isWorkbenchRunning() ? sync(pCondition) : null;
			if (value != null) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited " + TIMEOUT_MS / 1000 + " s in vain for " + pWhat + errorText());
			}
			Thread.sleep(100);
		}
	}

	/** Waits until a window of the given type (a JFace dialog) is open and returns it. */
	public static <T extends Window> T waitForWindow(Class<T> pType) throws Exception {
		return waitFor(pType.getSimpleName(), () -> openWindow(pType));
	}

	/** The open window of the given type, or null. UI thread. */
	public static <T extends Window> T openWindow(Class<T> pType) {
		for (Shell shell : Display.getCurrent().getShells()) {
			if (!shell.isDisposed() && shell.isVisible() && pType.isInstance(shell.getData())) {
				return pType.cast(shell.getData());
			}
		}
		return null;
	}

	/** The widget below the given one that the program tagged with the given id ({@link Tagger}), or null. */
	public static Widget tagged(Widget pRoot, String pTag) {
		if (pTag.equals(pRoot.getData(Tagger.DEFAULT_NAME_TAG))) {
			return pRoot;
		}
		if (pRoot instanceof Composite) {
			for (Control child : ((Composite) pRoot).getChildren()) {
				Widget found = tagged(child, pTag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the button as a click does. UI thread. */
	public static void press(Button pButton) {
		pButton.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Follows a form text's link from the keyboard (Tab onto the link, Enter), later on the UI thread: the link may
	 * open a modal dialog (see {@link #waitForWindow}).
	 */
	public static void followLink(Widget pLink) {
		async(() -> {
			Event tab = new Event();
			tab.detail = SWT.TRAVERSE_TAB_NEXT;
			pLink.notifyListeners(SWT.Traverse, tab);
			Event enter = new Event();
			enter.character = '\r';
			pLink.notifyListeners(SWT.KeyDown, enter);
		});
	}

	/** The errors logged since the tests began. */
	public static List<IStatus> errors() {
		synchronized (sErrors) {
			return new ArrayList<>(sErrors);
		}
	}

	/** The logged errors as text for a failure message, empty if there are none. */
	public static String errorText() {
		StringBuilder text = new StringBuilder();
		for (IStatus status : errors()) {
			text.append("\nlogged: ").append(status);
			Throwable t = status.getException();
			while (t != null) {
				text.append("\n  ").append(t);
				StackTraceElement[] trace = t.getStackTrace();
				for (int i = 0; i < Math.min(8, trace.length); i++) {
					text.append("\n    at ").append(trace[i]);
				}
				t = t.getCause();
			}
		}
		return text.toString();
	}

	static void recordErrors() {
		Platform.addLogListener((status, plugin) -> {
			if (status.matches(IStatus.ERROR)) {
				synchronized (sErrors) {
					sErrors.add(status);
				}
			}
		});
	}

	private static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	private Ui() {
	}
}
