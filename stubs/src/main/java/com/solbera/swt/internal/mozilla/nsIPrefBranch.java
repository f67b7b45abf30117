/*
 * Stand-in for Mozilla's XPCOM interface nsIPrefBranch (Gecko engine behind the HTML composer): sets
 * preferences in the in-memory store.
 */
package com.solbera.swt.internal.mozilla;

public class nsIPrefBranch extends nsISupports {
	public static final String NS_IPREFBRANCH_IID_STRING = "56c35506-f14b-11d3-99d3-ddbfac2ccf65";
	public static final nsID NS_IPREFBRANCH_IID = new nsID(NS_IPREFBRANCH_IID_STRING);

	public nsIPrefBranch(int /*long*/ address) {
		super(address);
	}

	public int SetBoolPref(byte[] aPrefName, boolean aValue) {
		return XPCOM.run(() -> {
			object(XPCOM.Values.class).put(XPCOM.cstring(aPrefName), Boolean.valueOf(aValue));
			return XPCOM.NS_OK;
		});
	}

	public int SetIntPref(byte[] aPrefName, int aValue) {
		return XPCOM.run(() -> {
			object(XPCOM.Values.class).put(XPCOM.cstring(aPrefName), Integer.valueOf(aValue));
			return XPCOM.NS_OK;
		});
	}

	public int SetCharPref(byte[] aPrefName, byte[] aValue) {
		return XPCOM.run(() -> {
			object(XPCOM.Values.class).put(XPCOM.cstring(aPrefName), XPCOM.cstring(aValue));
			return XPCOM.NS_OK;
		});
	}
}
