/*
 * Reference-counts users of an embedded Mozilla XPCOM runtime. The first load() starts it and the
 * unload() that brings the count back to zero stops it. Startup finds the install directory and
 * loads the native libraries. It then starts embedding on that directory, creates and spins up an
 * app shell, registers two URIs and writes preferences through the preference service. Shutdown
 * releases the app shell and the lazily built DOM serializer. All state sits in static fields
 * shared by every caller, and each nonzero XPCOM result code is raised through doError.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.mozilla.XPCOM;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIAppShell;
import com.solbera.swt.internal.mozilla.nsIComponentManager;
import com.solbera.swt.internal.mozilla.nsILocalFile;
import com.solbera.swt.internal.mozilla.nsIPrefBranch;
import com.solbera.swt.internal.mozilla.nsIPrefService;
import com.solbera.swt.internal.mozilla.nsIServiceManager;
import com.solbera.swt.internal.ws.WebStart;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

import org.eclipse.swt.SWT;
import org.w3c.dom.Node;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
final class MozillaEmbed {

	/**
	 * Gates doWarning: messages reach stderr only while this is true.
	 */
	private static boolean DEBUG = false;
	/**
	 * When true and WebStart.detect() reports a Web Start launch, spinup unpacks into the install
	 * path and raises doError if unpacking fails.
	 */
	private static boolean WEBSTART = true;

	/**
	 * Read by NodeImpl: when false, appendChild, removeChild and insertBefore on an
	 * HTMLHtmlElement throw DOMException before touching the native tree.
	 */
	protected static boolean ENABLE_HTML_MODIFICATIONS = true;
	private final static String PREF_SPELLCHECKER_ENABLEREALTIMESPELL = "spellchecker.enablerealtimespell";
	private final static String PREF_SPELLCHECKER_DICTIONARY = "spellchecker.dictionary";
	private final static String PREF_BIDI_DIRECTION = "bidi.direction";
	private final static String PREF_PRINT_SHOW_PROGRESS = "print.show_print_progress";

	/**
	 * Created, spun up and owned by spinup; spindown spins it down, releases it and sets it back
	 * to null.
	 */
	private static nsIAppShell appShell;
	/**
	 * Set by spinup, so getBlankURI and getSpellURI build their paths from whatever the last
	 * startup found.
	 */
	private static String mozillaPath = null;
	/**
	 * Created on the first serializeNode call and released and cleared by spindown, so the next
	 * use after a restart builds a new one.
	 */
	private static DOMSerializerHelper domSerializer = null;
	/**
	 * Number of load() calls not yet matched by unload().
	 */
	private static int loadCount = 0;

	/**
	 * Cached by getBlankURI and never cleared, so it keeps the path seen on its first call.
	 */
	private static URI blankURI = null;

	private MozillaEmbed() {
	}

	/*
	 * Consumers of this class should call load() to make sure that the Mozilla stuff has been
	 * spun up and then they should use it.  In the same spirit, they should call unload() when
	 * there's no longer a need for the Mozilla embedding framework so that it may be spun down
	 * should there no longer be anyone using it.
	 */
	public static void load() {
		// Example: two load() calls take the count 0 to 1, running spinup once, then 1 to 2; two
		// unload() calls take it to 1, then to 0, and only the second runs spindown.
		if (loadCount == 0) {
			spinup();
		}
		loadCount++;
	}
	public static void unload() {
		// The count is decremented before the test, so only the call that brings it from 1 to 0
		// spins down.
		if (--loadCount == 0) {
			spindown();
		}
	}

	public static URI getBlankURI() {
		if (blankURI == null) {
			blankURI = new File(mozillaPath, "blank.html").toURI();
		}
		return blankURI;
	}

	public static URI getSpellURI() {
		// Rebuilt on every call as <install path>/components/myspell, unlike the cached blank URI.
		return new File(new File(mozillaPath, "components"), "myspell").toURI();
	}

	public static void setBidi(int style) {
		int[] result = new int[1];
		nsIPrefService prefService = getPrefService();
		// A null prefix asks for the root branch, so the preference key is used in full.
		int rc = prefService.GetBranch(null, result);
		if (rc != 0) doError(rc);
		if (result[0] != 0) {
			// Any style without the LEFT_TO_RIGHT bit, including 0, writes 2. If no branch came
			// back the write is skipped, but the service is still released.
			nsIPrefBranch prefBranch = new nsIPrefBranch(result[0]);
			/* 1 = left to right, 2 = right to left */
			int prefValue = ((style & SWT.LEFT_TO_RIGHT) != 0) ? 1 : 2;
			rc = prefBranch.SetIntPref(Util.getNSString(PREF_BIDI_DIRECTION), prefValue);
			if (rc != 0) doError(rc);
			prefBranch.Release();
		}
		prefService.Release();
	}

	/*
	 * Do any and everything necessary to spin up the Mozilla embedding framework,
	 * e.g., loading libraries, creating objects, etc.
	 */
	private static void spinup() {
		try {
			// getMozillaPath also loads the prerequisite libraries. A null path is treated like a
			// missing file, and SWT.error throws, so startup never continues without a path.
			mozillaPath = MozillaEnvironment.getMozillaPath();
			if (mozillaPath == null) {
				throw new FileNotFoundException();
			}
		} catch (FileNotFoundException e) {
			SWT.error(SWT.ERROR_NO_HANDLES, null, " [Unknown path]");
		}
		// This library file in components marks a GTK 1.2 build, which is refused.
		if (new File(mozillaPath, "components/libwidget_gtk.so").exists()) {
			SWT.error(SWT.ERROR_NO_HANDLES, null, " [Mozilla GTK2 required (GTK1.2 detected)]");
		}
		
		try {
			// Prerequisites go in first, then composer-mozilla; any link failure becomes
			// ERROR_NO_HANDLES carrying the cause.
			MozillaEnvironment.loadLibraries();
			System.loadLibrary("composer-mozilla");
			if (WEBSTART && WebStart.detect()) {
				if (!WebStart.unpack(mozillaPath)) {
					doError(0, " [WebStart unpack failed " + mozillaPath + "]");
				}
			}
		} catch (UnsatisfiedLinkError e) {
			SWT.error(SWT.ERROR_NO_HANDLES, e);
		}
		
		// One-slot out parameter reused by every XPCOM call below that returns an interface
		// pointer.
		int[] result = new int[1];

		nsEmbedString path = new nsEmbedString(mozillaPath);
		// The native path string is disposed right after the call, before the result code is
		// checked.
		int rc = XPCOM.NS_NewLocalFile(path.getAddress(), true, result);
		path.dispose();
		if (rc != 0) doError(rc);
		if (result[0] == 0) doError(XPCOM.NS_ERROR_NULL_POINTER);
		nsILocalFile localFile = new nsILocalFile(result[0]);		
		// The local-file reference is released once embedding has been initialised with it.
		rc = XPCOM.NS_InitEmbedding(localFile.getAddress(), 0);
		localFile.Release();
		if (rc != 0) doError(rc, " [NS_InitEmbedding " + mozillaPath + " error " + rc + "]");
 
		/* Create the component manager */
		rc = XPCOM.NS_GetComponentManager(result);
		if (rc != 0) doError(rc);
		if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		nsIComponentManager componentManager = new nsIComponentManager(result[0]);
		// Cleared so that a call that writes nothing is caught by the zero check instead of
		// reusing the previous pointer.
		result[0] = 0;
		rc = componentManager.CreateInstance(XPCOM.NS_APPSHELL_CID, 0, nsIAppShell.NS_IAPPSHELL_IID, result);
		if (rc != 0) doError(rc);
		if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		// The component manager is needed only to create the app shell, so its reference is
		// dropped at once.
		componentManager.Release();
		appShell = new nsIAppShell(result[0]);
		// Create must come before Spinup; spindown runs Spindown before Release.
		rc = appShell.Create(0, null);
		if (rc != 0) doError(rc);
		rc = appShell.Spinup();
		if (rc != 0) doError(rc);
		// Pairs the res subdirectory URI with the install directory URI; spindown calls
		// URIResolveHelper.Release first.
		URIResolveHelper.register(new File(mozillaPath, "res").toURI(), new File(mozillaPath).toURI());

		/* Set prefs */
		nsIPrefService prefService = getPrefService();
		rc = prefService.GetBranch(null, result);
		if (rc != 0) doError(rc);

		if (result[0] != 0) {
			nsIPrefBranch prefBranch = new nsIPrefBranch(result[0]);
			rc = prefBranch.SetBoolPref(Util.getNSString(PREF_SPELLCHECKER_ENABLEREALTIMESPELL), true);
			if (rc != 0) doError(rc);
			
			rc = prefBranch.SetCharPref(Util.getNSString(PREF_SPELLCHECKER_DICTIONARY), Util.getNSString("en_US"));
			if (rc != 0) doError(rc);
			
			/* Suppress the print progress dialog */
			rc = prefBranch.SetBoolPref(Util.getNSString(PREF_PRINT_SHOW_PROGRESS), false);
			if (rc != 0) doError(rc);
						
			prefBranch.Release();
		}
		prefService.Release();
	}

	/*
	 * Do any and everything necessary to spin down the Mozilla embedding framework,
	 * e.g., releasing objects.
	 */
	private static void spindown() {
		// Null checks let this run after a partial startup, and clearing the fields lets a later
		// load() recreate them.
		URIResolveHelper.Release();
		if (appShell != null) {
			appShell.Spindown();
			appShell.Release();
			appShell = null;
		}
		if (domSerializer != null) {
			domSerializer.Release();
			domSerializer = null;
		}
	}

	/**
	 * Gets the service manager, then the preference service from it, and releases the manager
	 * before returning; callers own the returned reference and must Release it, as setBidi and
	 * spinup do.
	 */
	private static nsIPrefService getPrefService() {
		int[] result = new int[1];
		/* Get the service manager */
		int rc = XPCOM.NS_GetServiceManager(result);
		if (rc != 0) doError(rc);
		if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		nsIServiceManager serviceManager = new nsIServiceManager(result[0]);
		/* Get the preference service */
		result[0] = 0;
		rc = serviceManager.GetService(XPCOM.NS_PREFSERVICE_CID, nsIPrefService.NS_IPREFSERVICE_IID, result);
		if (rc != 0) doError(rc);
		if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		serviceManager.Release();
		return new nsIPrefService(result[0]);
	}
	
	/**
	 * The cast requires a NodeImpl; any other Node implementation throws ClassCastException.
	 */
	protected static String serializeNode(Node node) {
		if(domSerializer == null) {
			domSerializer = new DOMSerializerHelper();
		}
		return domSerializer.serializeToString(((NodeImpl)node).node);
	}

	public static void doError(int errorCode) {
		doError(errorCode, null);
	}

	/**
	 * With fatal false this returns quietly; only true raises the error.
	 */
	public static void doError(int errorCode, boolean fatal) {
		if (fatal == true) {
			doError(errorCode, null);
		}
	}
	
	/**
	 * Prints the stack trace, then rethrows. ComposerError is unchecked, so this always throws and
	 * code after an unconditional doError call never runs.
	 */
	public static void doError(int errorCode, String errorString) {
		try {
		   throw new ComposerError(errorCode, errorString);
		} catch (ComposerError e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void doWarning(String errorString) {
		if (DEBUG) System.err.println(errorString);
	}

}
