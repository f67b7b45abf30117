/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMKeyEvent (Gecko engine behind the HTML composer). The
 * W3C DOM served here has no key events, so the key event behind the handle is the SWT key event
 * the widget received.
 */
package com.solbera.swt.internal.mozilla;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

public class nsIDOMKeyEvent extends nsIDOMEvent {
	public static final String NS_IDOMKEYEVENT_IID_STRING = "028e0e6e-8b01-11d3-aae7-0010838a3123";
	public static final nsID NS_IDOMKEYEVENT_IID = new nsID(NS_IDOMKEYEVENT_IID_STRING);

	public nsIDOMKeyEvent(int /*long*/ address) {
		super(address);
	}

	Event event() {
		return object(Event.class);
	}

	public int GetCharCode(int[] aCharCode) {
		return XPCOM.run(() -> {
			aCharCode[0] = event().character;
			return XPCOM.NS_OK;
		});
	}

	public int GetKeyCode(int[] aKeyCode) {
		return XPCOM.run(() -> {
			aKeyCode[0] = (event().keyCode & SWT.KEYCODE_BIT) != 0 ? 0 : Character.toUpperCase((char) event().keyCode);
			return XPCOM.NS_OK;
		});
	}

	public int GetCtrlKey(boolean[] aCtrlKey) {
		return XPCOM.run(() -> {
			aCtrlKey[0] = (event().stateMask & SWT.CTRL) != 0;
			return XPCOM.NS_OK;
		});
	}

	public int GetAltKey(boolean[] aAltKey) {
		return XPCOM.run(() -> {
			aAltKey[0] = (event().stateMask & SWT.ALT) != 0;
			return XPCOM.NS_OK;
		});
	}

	public int GetShiftKey(boolean[] aShiftKey) {
		return XPCOM.run(() -> {
			aShiftKey[0] = (event().stateMask & SWT.SHIFT) != 0;
			return XPCOM.NS_OK;
		});
	}
}
