/*
 * Stand-in for Mozilla's XPCOM interface nsIPrefService (Gecko engine behind the HTML composer): the
 * preferences are kept in memory.
 */
package com.solbera.swt.internal.mozilla;

public class nsIPrefService extends nsISupports {
	public static final String NS_IPREFSERVICE_IID_STRING = "decb9cc7-c08f-4ea5-be91-a8fc637ce2d2";
	public static final nsID NS_IPREFSERVICE_IID = new nsID(NS_IPREFSERVICE_IID_STRING);

	public nsIPrefService(int /*long*/ address) {
		super(address);
	}

	/** Only the root branch (a null name) is kept. */
	public int GetBranch(byte[] aPrefRoot, int[] result) {
		return XPCOM.run(() -> {
			if (aPrefRoot != null && XPCOM.cstring(aPrefRoot).length() > 0) return XPCOM.NS_ERROR_FAILURE;
			return XPCOM.out(result, object(XPCOM.Values.class));
		});
	}
}
