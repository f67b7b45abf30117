/*
 * Wraps a native command manager by address and forwards each method to XPCOM.VtblCall, using
 * slots 3 through 8 in declaration order. Commands are named by byte arrays, observer, refCon and
 * aCommandStatus are passed through unchanged as integers, and each method returns the native
 * status code.
 */
package com.solbera.swt.internal.mozilla;

public class nsICommandManager extends nsISupports {

	public static final String NS_ICOMMANDMANAGER_IID_STRING = "080D2001-F91E-11D4-A73C-F9242928207C";
	public static final nsID NS_ICOMMANDMANAGER_IID = new nsID(NS_ICOMMANDMANAGER_IID_STRING);

	static final int LAST_METHOD_ID = 8;

	public nsICommandManager(int /*long*/ address) {
		super(address);
	}

	/**
	 * The same observer and command bytes given here are what RemoveCommandObserver at slot 4
	 * takes to undo the registration.
	 */
	public int /*long*/ AddCommandObserver(int /*long*/ observer, byte[] aCommandToObserve) {
		return XPCOM.VtblCall(3, getAddress(), observer, aCommandToObserve);
	}

	public int /*long*/ RemoveCommandObserver(int /*long*/ observer, byte[] aCommandObserved) {
		return XPCOM.VtblCall(4, getAddress(), observer, aCommandObserved);
	}

	/**
	 * The yes-or-no answer comes back in retval[0], separate from the returned status;
	 * IsCommandEnabled works the same way.
	 */
	public int /*long*/ IsCommandSupported(byte[] aCommand, int /*long*/ refCon, boolean[] retval) {
		return XPCOM.VtblCall(5, getAddress(), aCommand, refCon, retval);
	}

	public int /*long*/ IsCommandEnabled(byte[] aCommand, int /*long*/ refCon, boolean[] retval) {
		return XPCOM.VtblCall(6, getAddress(), aCommand, refCon, retval);
	}

	/**
	 * aCommandStatus is handed over as an integer; GetCommandState and DoCommand share this
	 * argument order of command, refCon, aCommandStatus.
	 */
	public int /*long*/ GetCommandState(byte[] aCommand, int /*long*/ refCon, int /*long*/ aCommandStatus) {
		return XPCOM.VtblCall(7, getAddress(), aCommand, refCon, aCommandStatus);
	}

	public int /*long*/ DoCommand(byte[] aCommand, int /*long*/ refCon, int /*long*/ aCommandStatus) {
		return XPCOM.VtblCall(8, getAddress(), aCommand, refCon, aCommandStatus);
	}
}
