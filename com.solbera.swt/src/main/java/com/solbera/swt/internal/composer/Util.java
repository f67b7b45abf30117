/*
 * Bridges Java code and embedded Mozilla XPCOM objects, which are addressed by int pointers. It
 * converts strings to and from nul-terminated native forms, obtains the print-settings and
 * font-enumerator services, reads and sets window scrollbars and the cursor, and turns native DOM
 * mouse, key and mutation events into SWT Event and MutationEventImpl objects. Nearly every native
 * call returns a result code that goes to doError when nonzero, and pointers come back through
 * one-element int arrays that are checked for zero. Wrappers obtained along a chain of
 * QueryInterface calls are Released once the next object in the chain is in hand. Mutation
 * listening is switched on and off by a paired register and unregister over the same seven event
 * types.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.composer.dom.ElementCreator;
import com.solbera.swt.internal.mozilla.XPCOM;
import com.solbera.swt.internal.mozilla.XPCOMObject;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIAttribute;
import com.solbera.swt.internal.mozilla.nsIContent;
import com.solbera.swt.internal.mozilla.nsIDOMBarProp;
import com.solbera.swt.internal.mozilla.nsIDOMChromeWindow;
import com.solbera.swt.internal.mozilla.nsIDOMDocument;
import com.solbera.swt.internal.mozilla.nsIDOMEvent;
import com.solbera.swt.internal.mozilla.nsIDOMEventReceiver;
import com.solbera.swt.internal.mozilla.nsIDOMEventTarget;
import com.solbera.swt.internal.mozilla.nsIDOMKeyEvent;
import com.solbera.swt.internal.mozilla.nsIDOMMouseEvent;
import com.solbera.swt.internal.mozilla.nsIDOMMutationEvent;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIDOMWindow;
import com.solbera.swt.internal.mozilla.nsIFontEnumerator;
import com.solbera.swt.internal.mozilla.nsIPrintOptions;
import com.solbera.swt.internal.mozilla.nsIPrintSettings;
import com.solbera.swt.internal.mozilla.nsIServiceManager;
import com.solbera.swt.internal.mozilla.nsISupports;
import com.solbera.swt.internal.mozilla.nsPIDOMWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * Holds only static helpers and keeps no state of its own, so its methods may be called in any
 * order; being final and package-private, it is reachable only from the composer package.
 */
final class Util {
	/**
	 * Returns the byte representation of a <c>java.lang.String</c> according to
	 * the platform's default charset.  The string is nul-terminated, meaning that its
	 * byte array length is one byte more than the length of the <c>String</c>.
	 *
	 *
	 * @param value the String to convert
	 * @return the byte representation of the string
	 */
	public static byte[] getNSString(String value) {
		// getBytes uses the default charset, so the byte count can exceed the character count; the
		// extra slot stays zero from allocation and acts as the terminator, e.g. "ab" gives three
		// bytes ending in 0. Unlike getNSWString, a null value is not checked, and getBytes throws
		// NullPointerException.
		byte[] bytes = value.getBytes();
		byte[] chars = new byte[bytes.length + 1];
		System.arraycopy(bytes, 0, chars, 0, bytes.length);
		return chars;
	}

	/**
	 * Returns a nul-terminated Unicode character array for a <c>java.lang.String</c>.
	 *
	 *
	 * @param value the String to convert
	 * @return the character array, or <c>null</c> if <c>value</c> is <c>null</c>
	 * @see #getWString(int)
	 */
	public static char[] getNSWString(String value) {
		if (value == null) {
			return null;
		}
		char[] chars = value.toCharArray();
		// The one extra char keeps its default value of zero and terminates the array, so "hi"
		// becomes {'h','i','\0'} with length 3.
		char[] result = new char[chars.length + 1];
		System.arraycopy(chars, 0, result, 0, chars.length);
		return result;
	}

	/**
	 * Returns a <c>java.lang.String</c> for a Unicode character array.
	 *
	 *
	 * @param wcsAddress address of Unicode character array
	 * @return the <c>String</c> for the WCS address
	 * @see #getNSWString(String)
	 */
	public static String getWString(int wcsAddress) {
		// strlen_PRUnichar counts 16-bit units up to the terminator; an empty string returns early
		// without copying any memory.
		int length = XPCOM.strlen_PRUnichar(wcsAddress);
		if (length == 0) {
			return "";
		}
		char[] dest = new char[length];
		// Each char is two bytes, so a length of 5 copies 10 bytes; the terminator itself is not
		// copied.
		XPCOM.memmove(dest, wcsAddress, dest.length * 2);
		return new String(dest);
	}

	/**
	 * Sets the cursor of the chrome window behind the given DOM window. Does
	 * nothing if the window cannot be queried as a chrome window.
	 *
	 *
	 * @param nsIDOMWindow the window whose cursor is changed
	 * @param cursor  the name of the cursor to set
	 */
	public static void setCursor(nsIDOMWindow nsIDOMWindow, String cursor) {
		int[] result = new int[1];
		// A failing QueryInterface returns quietly, while success with a zero pointer is passed to
		// doError.
		int rc = nsIDOMWindow.QueryInterface(nsIDOMChromeWindow.NS_IDOMCHROMEWINDOW_IID, result);
		if (rc != 0)
			return;
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsIDOMChromeWindow chromeWindow = new nsIDOMChromeWindow(result[0]);
		// The native string is disposed before rc is checked, so it is freed whatever SetCursor
		// returns.
		nsEmbedString aCursor = new nsEmbedString(cursor);
		rc = chromeWindow.SetCursor(aCursor.getAddress());
		aCursor.dispose();
		if (rc != 0)
			doError(rc);
		chromeWindow.Release();
	}

	/**
	 * Gets the service manager, asks it for the print-options service by contract ID, and has that
	 * service create a new print settings object. The manager and options references are released
	 * once the next object is obtained. The returned wrapper holds the new settings reference,
	 * which this method does not release.
	 */
	public static nsIPrintSettings createPrintSettings() {
		// Get the print settings service
		int[] result = new int[1];
		int rc = XPCOM.NS_GetServiceManager(result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsIServiceManager serviceManager = new nsIServiceManager(result[0]);
		// Clearing the slot keeps the service-manager pointer from being mistaken for the service
		// if the lookup leaves the slot unset.
		result[0] = 0;
		rc = serviceManager.GetServiceByContractID(Util.getNSString("@mozilla.org/gfx/printsettings-service;1"), //$NON-NLS-1$
				nsIPrintOptions.NS_IPRINTOPTIONS_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		serviceManager.Release();
		nsIPrintOptions options = new nsIPrintOptions(result[0]);
		// Create a print settings
		rc = options.CreatePrintSettings(result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		options.Release();
		return new nsIPrintSettings(result[0]);
	}

	/**
	 * Returns the font enumerator service ("@mozilla.org/gfx/fontenumerator;1").
	 */
	public static nsIFontEnumerator getFontEnumerator() {
		// Get the font enumerator service
		int[] result = new int[1];
		int rc = XPCOM.NS_GetServiceManager(result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsIServiceManager serviceManager = new nsIServiceManager(result[0]);
		// Cleared for the same reason as in createPrintSettings, so the manager pointer cannot
		// pass the zero check as the enumerator.
		result[0] = 0;
		rc = serviceManager.GetServiceByContractID(Util.getNSString("@mozilla.org/gfx/fontenumerator;1"), //$NON-NLS-1$
				nsIFontEnumerator.NS_IFONTENUMERATOR_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		serviceManager.Release();
		// The manager reference is released, but the enumerator reference is kept in the returned
		// wrapper.
		return new nsIFontEnumerator(result[0]);
	}

	/**
	 * Shows or hides the scrollbars of the given window.
	 */
	public static void setScrollbarVisible(nsIDOMWindow domWindow, boolean visible) {
		int[] result = new int[1];
		int rc = domWindow.GetScrollbars(result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsIDOMBarProp barProp = new nsIDOMBarProp(result[0]);
		// The bar property object comes from GetScrollbars, is changed here and is released right
		// after.
		rc = barProp.setVisible(visible);
		if (rc != 0)
			doError(rc);
		barProp.Release();
	}

	/**
	 * Reads the same bar property object that setScrollbarVisible writes, and releases it before
	 * returning the flag.
	 */
	public static boolean getScrollbarVisible(nsIDOMWindow domWindow) {
		int[] result = new int[1];
		int rc = domWindow.GetScrollbars(result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsIDOMBarProp barProp = new nsIDOMBarProp(result[0]);
		boolean[] vsbl = new boolean[1];
		rc = barProp.getVisible(vsbl);
		if (rc != 0)
			doError(rc);
		barProp.Release();
		return vsbl[0];
	}

	/**
	 * Builds an SWT Event from the address of a native DOM event. Client coordinates go to x and
	 * y, the button number to button, and Ctrl, Alt and Shift to stateMask bits. When the event
	 * target can be queried as a DOM node, it is wrapped through NodeImpl and ElementCreator into
	 * data.
	 */
	public static Event getMouseEvent(int event, IDOMDirtyListener domDirtyListener) {
		nsIDOMEvent nsEvent = new nsIDOMEvent(event);
		int[] result = new int[1];
		int rc = nsEvent.QueryInterface(nsIDOMMouseEvent.NS_IDOMMOUSEEVENT_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsIDOMMouseEvent mouseEvent = new nsIDOMMouseEvent(result[0]);

		int[] clientX = new int[1];
		int[] clientY = new int[1];
		rc = mouseEvent.GetClientX(clientX);
		if (rc != 0)
			doError(rc);
		rc = mouseEvent.GetClientY(clientY);
		if (rc != 0)
			doError(rc);

		short[] button = new short[1];
		rc = mouseEvent.GetButton(button);
		if (rc != 0)
			doError(rc);

		// The target pointer stays in result until the target block below, since no call in
		// between writes to result.
		rc = mouseEvent.getTarget(result);
		if (rc != 0)
			doError(rc);

		mouseEvent.Release();

		org.eclipse.swt.widgets.Event swtEvent = new org.eclipse.swt.widgets.Event();
		swtEvent.x = clientX[0];
		swtEvent.y = clientY[0];
		// The short button value widens to int unchanged.
		swtEvent.button = button[0];

		boolean[] ctrlKey = new boolean[1];
		rc = mouseEvent.GetCtrlKey(ctrlKey);
		if (rc != 0)
			doError(rc);
		// Modifier bits combine with OR, so Ctrl plus Shift gives SWT.CTRL | SWT.SHIFT.
		if (ctrlKey[0])
			swtEvent.stateMask |= SWT.CTRL;

		boolean[] altKey = new boolean[1];
		rc = mouseEvent.GetAltKey(altKey);
		if (rc != 0)
			doError(rc);
		if (altKey[0])
			swtEvent.stateMask |= SWT.ALT;

		boolean[] shiftKey = new boolean[1];
		rc = mouseEvent.GetShiftKey(shiftKey);
		if (rc != 0)
			doError(rc);
		if (shiftKey[0])
			swtEvent.stateMask |= SWT.SHIFT;

		// set target element
		if (result[0] != 0) {

			nsIDOMEventTarget nsTarget = new nsIDOMEventTarget(result[0]);
			// QueryInterface writes the node pointer over the target pointer in result, which is
			// why the target was wrapped first.
			rc = nsTarget.QueryInterface(nsIDOMNode.NS_IDOMNODE_IID, result);
			if (rc != 0)
				doError(rc);
			nsTarget.Release();
			// A zero node pointer leaves data null, as does a zero target pointer.
			if (result[0] != 0) {
				swtEvent.data = ElementCreator.createElement(new NodeImpl(domDirtyListener, new nsIDOMNode(result[0])));
			}

		}

		return swtEvent;
	}

	// Maps DOM virtual key codes to SWT key codes; unknown codes are returned unchanged
	private static int translateKeyCode(int domKeyCode) {
		// Only the listed codes change: 112 becomes SWT.F1, while an unlisted code such as 65 is
		// returned as 65.
		switch (domKeyCode) {
			case 6: // DOM_VK_HELP
				return SWT.HELP;
			case 8: // DOM_VK_BACK_SPACE
				return SWT.BS;
			case 9: // DOM_VK_TAB
				return SWT.TAB;
			case 19: // DOM_VK_PAUSE
				return SWT.PAUSE;
			case 20: // DOM_VK_CAPS_LOCK
				return SWT.CAPS_LOCK;
			case 27: // DOM_VK_ESCAPE
				return SWT.ESC;
			case 33: // DOM_VK_PAGE_UP
				return SWT.PAGE_UP;
			case 34: // DOM_VK_PAGE_DOWN
				return SWT.PAGE_DOWN;
			case 35: // DOM_VK_END
				return SWT.END;
			case 36: // DOM_VK_HOME
				return SWT.HOME;
			case 37: // DOM_VK_LEFT
				return SWT.ARROW_LEFT;
			case 38: // DOM_VK_UP
				return SWT.ARROW_UP;
			case 39: // DOM_VK_RIGHT
				return SWT.ARROW_RIGHT;
			case 40: // DOM_VK_DOWN
				return SWT.ARROW_DOWN;
			case 44: // DOM_VK_PRINTSCREEN
				return SWT.PRINT_SCREEN;
			case 45: // DOM_VK_INSERT
				return SWT.INSERT;
			case 46: // DOM_VK_DELETE
				return SWT.DEL;
			case 96: // DOM_VK_NUMPAD0
				return SWT.KEYPAD_0;
			case 97: // DOM_VK_NUMPAD1
				return SWT.KEYPAD_1;
			case 98: // DOM_VK_NUMPAD2
				return SWT.KEYPAD_2;
			case 99: // DOM_VK_NUMPAD3
				return SWT.KEYPAD_3;
			case 100: // DOM_VK_NUMPAD4
				return SWT.KEYPAD_4;
			case 101: // DOM_VK_NUMPAD5
				return SWT.KEYPAD_5;
			case 102: // DOM_VK_NUMPAD6
				return SWT.KEYPAD_6;
			case 103: // DOM_VK_NUMPAD7
				return SWT.KEYPAD_7;
			case 104: // DOM_VK_NUMPAD8
				return SWT.KEYPAD_8;
			case 105: // DOM_VK_NUMPAD9
				return SWT.KEYPAD_9;
			case 106: // DOM_VK_MULTIPLY
				return SWT.KEYPAD_MULTIPLY;
			case 107: // DOM_VK_ADD
				return SWT.KEYPAD_ADD;
			case 109: // DOM_VK_SUBTRACT
				return SWT.KEYPAD_SUBTRACT;
			case 110: // DOM_VK_DECIMAL
				return SWT.KEYPAD_DECIMAL;
			case 111: // DOM_VK_DIVIDE
				return SWT.KEYPAD_DIVIDE;
			case 112: // DOM_VK_F1
				return SWT.F1;
			case 113: // DOM_VK_F2
				return SWT.F2;
			case 114: // DOM_VK_F3
				return SWT.F3;
			case 115: // DOM_VK_F4
				return SWT.F4;
			case 116: // DOM_VK_F5
				return SWT.F5;
			case 117: // DOM_VK_F6
				return SWT.F6;
			case 118: // DOM_VK_F7
				return SWT.F7;
			case 119: // DOM_VK_F8
				return SWT.F8;
			case 120: // DOM_VK_F9
				return SWT.F9;
			case 121: // DOM_VK_F10
				return SWT.F10;
			case 122: // DOM_VK_F11
				return SWT.F11;
			case 123: // DOM_VK_F12
				return SWT.F12;
			case 124: // DOM_VK_F13
				return SWT.F13;
			case 125: // DOM_VK_F14
				return SWT.F14;
			case 126: // DOM_VK_F15
				return SWT.F15;
			case 144: // DOM_VK_NUM_LOCK
				return SWT.NUM_LOCK;
			case 145: // DOM_VK_SCROLL_LOCK
				return SWT.SCROLL_LOCK;
			default:
				return domKeyCode;
		}
	}

	/**
	 * Builds an SWT key Event from the address of a native DOM event, or returns null when the key
	 * is a modifier alone, so callers must handle a null result.
	 */
	public static Event getKeyEvent(int event) {
		nsIDOMEvent nsEvent = new nsIDOMEvent(event);
		int[] result = new int[1];
		int rc = nsEvent.QueryInterface(nsIDOMKeyEvent.NS_IDOMKEYEVENT_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsIDOMKeyEvent keyEvent = new nsIDOMKeyEvent(result[0]);

		int[] charCode = new int[1];
		int[] keyCode = new int[1];
		boolean[] ctrlKey = new boolean[1];

		rc = keyEvent.GetCharCode(charCode);
		if (rc != 0)
			doError(rc);
		rc = keyEvent.GetKeyCode(keyCode);
		if (rc != 0)
			doError(rc);

		// ignore presses of the modifier keys themselves (control, alt, shift, meta)
		if (keyCode[0] == 17 || keyCode[0] == 18 || keyCode[0] == 16 || keyCode[0] == 224) {
			keyEvent.Release();
			return null;
		}

		org.eclipse.swt.widgets.Event swtEvent = new org.eclipse.swt.widgets.Event();
		swtEvent.character = (char) charCode[0];

		// Printable characters without a DOM key code use the lower-cased character as key code
		int type = Character.getType(swtEvent.character);
		// For example, typing 'A' with key code 0 gives character 'A' and keyCode 'a'. Pressing
		// the left arrow gives key code 37, which translateKeyCode maps to SWT.ARROW_LEFT, and a
		// nonzero key code that is not listed there passes through as it is.
		if ((keyCode[0] == 0) && (Character.isLetterOrDigit(swtEvent.character) || (type == Character.CONNECTOR_PUNCTUATION) || (type == Character.DASH_PUNCTUATION) || (type == Character.START_PUNCTUATION) || (type == Character.END_PUNCTUATION)
				|| (type == Character.SPACE_SEPARATOR) || (type == Character.MODIFIER_SYMBOL) || (type == Character.OTHER_PUNCTUATION) || (type == Character.MATH_SYMBOL))) {
			swtEvent.keyCode = Character.toLowerCase(swtEvent.character);
		} else {
			swtEvent.keyCode = translateKeyCode(keyCode[0]);
		}

		rc = keyEvent.GetCtrlKey(ctrlKey);
		if (rc != 0)
			doError(rc);
		if (ctrlKey[0])
			swtEvent.stateMask |= SWT.CTRL;

		boolean[] altKey = new boolean[1];
		rc = keyEvent.GetAltKey(altKey);
		if (rc != 0)
			doError(rc);
		if (altKey[0])
			swtEvent.stateMask |= SWT.ALT;

		boolean[] shiftKey = new boolean[1];
		rc = keyEvent.GetShiftKey(shiftKey);
		if (rc != 0)
			doError(rc);
		if (shiftKey[0])
			swtEvent.stateMask |= SWT.SHIFT;

		keyEvent.Release();

		return swtEvent;
	}

	/**
	 * Fills a MutationEventImpl from the address of a native mutation event. The three flags
	 * choose which optional parts are read, and the fields of a part that is not read keep their
	 * defaults. The target is read and wrapped on every call.
	 */
	public static MutationEventImpl getMutationEvent(int totalEventAddress, IDOMDirtyListener domDirtyListener, boolean hasAttribute, boolean hasValues, boolean hasRelatedNode) {

		nsIDOMMutationEvent mutEvent = new nsIDOMMutationEvent(totalEventAddress);

		MutationEventImpl mutationEvent = new MutationEventImpl();

		if (hasAttribute) {
			// assign attribute change and name
			short[] attrChange = new short[1];
			int rc = mutEvent.getAttrChange(attrChange);
			if (rc != 0)
				doError(rc);
			mutationEvent.attrChange = attrChange[0];

			nsEmbedString attrName = new nsEmbedString();
			rc = mutEvent.getAttrName(attrName.getAddress());
			// The name is copied into a Java string and the native string disposed before rc is
			// checked, so the string is freed even when the getter fails.
			mutationEvent.attrName = attrName.toString();
			attrName.dispose();
			if (rc != 0)
				doError(rc);
		}
		if (hasValues) {
			nsEmbedString valueString = new nsEmbedString();
			// Assign previous attribute value
			int rc = mutEvent.getPrevValue(valueString.getAddress());
			mutationEvent.prevValue = valueString.toString();
			valueString.dispose();
			if (rc != 0)
				doError(rc);
			// Assign new attribute value
			valueString = new nsEmbedString();
			rc = mutEvent.getNewValue(valueString.getAddress());
			mutationEvent.newValue = valueString.toString();
			valueString.dispose();
			if (rc != 0)
				doError(rc);
		}

		// item is reused for each pointer in turn: the related node, its content form, then the
		// target and its node form.
		int[] item = new int[1];
		if (hasRelatedNode) {
			int rc = mutEvent.getRelatedNode(item);
			if (rc != 0)
				doError(rc);
			if (item[0] == 0)
				doError(XPCOM.NS_NOINTERFACE);

			nsIDOMNode relatedNode = new nsIDOMNode(item[0]);

			mutationEvent.related = ElementCreator.createElement(new NodeImpl(domDirtyListener, relatedNode));

			// With hasAttribute set, the related node is queried as nsIAttribute and the result is
			// passed to XPCOM.GetContent; otherwise the node is queried as nsIContent directly.
			// Either way item ends up holding the pointer that IsNativeAnonymous receives.
			if (hasAttribute) {
				// convert the attribute node to a nsIContent
				rc = relatedNode.QueryInterface(nsIAttribute.NS_IATTRIBUTE_IID, item);
				if (rc != 0)
					doError(rc);
				if (item[0] == 0)
					doError(XPCOM.NS_NOINTERFACE);

				item[0] = XPCOM.GetContent(item[0]);// now nsIContent
			} else {
				// convert related node to nsIContent
				rc = relatedNode.QueryInterface(nsIContent.NS_ICONTENT_IID, item);
				if (rc != 0)
					doError(rc);
				if (item[0] == 0)
					doError(XPCOM.NS_NOINTERFACE);
			}

			mutationEvent.anonymous = XPCOM.IsNativeAnonymous(item[0]);
		}

		// get target node
		int rc = mutEvent.getTarget(item);
		if (rc != 0)
			doError(rc);
		if (item[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);

		// The target arrives as a generic nsISupports and is queried as nsIDOMNode before it is
		// wrapped.
		nsISupports target = new nsISupports(item[0]);
		rc = target.QueryInterface(nsIDOMNode.NS_IDOMNODE_IID, item);// QI as nsIDOMNode
		if (rc != 0)
			doError(rc);

		mutationEvent.target = ElementCreator.createElement(new NodeImpl(domDirtyListener, new nsIDOMNode(item[0])));

		return mutationEvent;
	}

	/**
	 * Walks from a DOM window to its chrome event handler: the window as nsPIDOMWindow, its
	 * private root, that root as nsPIDOMWindow, the root's chrome event handler, and finally that
	 * handler as nsIDOMEventReceiver. Each intermediate wrapper is released once the next pointer
	 * has been written into result, and the returned receiver keeps the last reference.
	 */
	public static nsIDOMEventReceiver getEventReceiver(nsIDOMWindow nsIDOMWindow) {
		// cast to PIDOMWindow
		int[] result = new int[1];
		int rc = nsIDOMWindow.QueryInterface(nsPIDOMWindow.NS_PIDOMWINDOW_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		nsPIDOMWindow pidomWindow = new nsPIDOMWindow(result[0]);

		// GetPrivateRoot
		rc = pidomWindow.GetPrivateRoot(result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		pidomWindow.Release();

		// Cast root to nsPIDOMWindow
		nsISupports nsISupportsRoot = new nsISupports(result[0]);
		// Each step overwrites result, which is why the previous pointer is wrapped before the
		// next call.
		rc = nsISupportsRoot.QueryInterface(nsPIDOMWindow.NS_PIDOMWINDOW_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);

		nsISupportsRoot.Release();

		nsPIDOMWindow piDOMRoot = new nsPIDOMWindow(result[0]);

		// Execute piDOMRoot->GetChromeEventHandler
		rc = piDOMRoot.GetChromeEventHandler(result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);
		piDOMRoot.Release();

		// QI chrome event handler as IDOMEventReceiver
		nsISupports sup = new nsISupports(result[0]);
		rc = sup.QueryInterface(nsIDOMEventReceiver.NS_IDOMEVENTRECEIVER_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);

		sup.Release();

		return new nsIDOMEventReceiver(result[0]);
	}

	/**
	 * Removes the listener from the same seven event types that registerMutationListeners adds,
	 * using the same capture flag. DOM removal matches on type, listener and capture flag
	 * together, so both lists must change in step.
	 */
	public static void unregisterMutationListeners(nsIDOMDocument nsIDOMDocument, XPCOMObject domMutationListener) {
		// Get the document's event target
		int[] result = new int[1];
		int rc = nsIDOMDocument.QueryInterface(nsIDOMEventTarget.NS_IDOMEVENTTARGET_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);

		nsIDOMEventTarget nsIDOMEventTarget = new nsIDOMEventTarget(result[0]);

		// stop capturing the following events
		removeMutationListener(nsIDOMEventTarget, domMutationListener, "DOMCharacterDataModified"); //$NON-NLS-1$
		removeMutationListener(nsIDOMEventTarget, domMutationListener, "DOMAttrModified"); //$NON-NLS-1$
		removeMutationListener(nsIDOMEventTarget, domMutationListener, "DOMSubtreeModified"); //$NON-NLS-1$
		removeMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeRemoved"); //$NON-NLS-1$
		removeMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeRemovedFromDocument"); //$NON-NLS-1$
		removeMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeInserted"); //$NON-NLS-1$
		removeMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeInsertedIntoDocument"); //$NON-NLS-1$
		nsIDOMEventTarget.Release();
	}

	/**
	 * Queries the document as an event target and adds the listener for seven mutation event types
	 * in the capture phase. Undo it by calling unregisterMutationListeners with the same listener
	 * object.
	 */
	public static void registerMutationListeners(nsIDOMDocument nsIDOMDocument, XPCOMObject domMutationListener) {
		// Register event listeners
		int[] result = new int[1];
		int rc = nsIDOMDocument.QueryInterface(nsIDOMEventTarget.NS_IDOMEVENTTARGET_IID, result);
		if (rc != 0)
			doError(rc);
		if (result[0] == 0)
			doError(XPCOM.NS_NOINTERFACE);

		nsIDOMEventTarget nsIDOMEventTarget = new nsIDOMEventTarget(result[0]);

		// capture the following events
		addMutationListener(nsIDOMEventTarget, domMutationListener, "DOMCharacterDataModified"); //$NON-NLS-1$
		addMutationListener(nsIDOMEventTarget, domMutationListener, "DOMAttrModified"); //$NON-NLS-1$
		addMutationListener(nsIDOMEventTarget, domMutationListener, "DOMSubtreeModified"); //$NON-NLS-1$
		addMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeRemoved"); //$NON-NLS-1$
		addMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeRemovedFromDocument"); //$NON-NLS-1$
		addMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeInserted"); //$NON-NLS-1$
		addMutationListener(nsIDOMEventTarget, domMutationListener, "DOMNodeInsertedIntoDocument"); //$NON-NLS-1$
		nsIDOMEventTarget.Release();
	}

	private static void addMutationListener(nsIDOMEventTarget nsIDOMEventTarget, XPCOMObject listener, String type) {
		nsEmbedString typeString = new nsEmbedString(type);
		// Passing true registers for capture, matching removeMutationListener; the type string is
		// disposed before rc is checked, so it is freed on failure too.
		int rc = nsIDOMEventTarget.AddEventListener(typeString.getAddress(), listener.getAddress(), true);
		typeString.dispose();
		if (rc != 0)
			doError(rc);
	}

	private static void removeMutationListener(nsIDOMEventTarget nsIDOMEventTarget, XPCOMObject listener, String type) {
		nsEmbedString typeString = new nsEmbedString(type);
		// Passes true for capture so that it matches the registration made by addMutationListener.
		int rc = nsIDOMEventTarget.RemoveEventListener(typeString.getAddress(), listener.getAddress(), true);
		typeString.dispose();
		if (rc != 0)
			doError(rc);
	}

	/**
	 * Each error path in this class passes its code here to MozillaEmbed.doError; code after a
	 * doError call runs only if that method returns.
	 */
	private static void doError(int code) {
		MozillaEmbed.doError(code);
	}

}
