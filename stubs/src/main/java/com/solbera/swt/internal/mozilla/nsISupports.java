/*
 * Stand-in for nsISupports of Mozilla's XPCOM (the Gecko engine behind the HTML composer). An
 * address is a handle into XPCOM's table of in-memory objects; QueryInterface answers for the
 * interfaces the object behind the handle offers.
 */
package com.solbera.swt.internal.mozilla;

public class nsISupports {
	public static final String NS_ISUPPORTS_IID_STRING = "00000000-0000-0000-c000-000000000046";
	public static final nsID NS_ISUPPORTS_IID = new nsID(NS_ISUPPORTS_IID_STRING);

	int /*long*/ address;

	public nsISupports(int /*long*/ address) {
		this.address = address;
	}

	public int /*long*/ getAddress() {
		return address;
	}

	public int QueryInterface(nsID riid, int[] ppvObject) {
		return XPCOM.QueryInterface(address, riid, ppvObject);
	}

	public int AddRef() {
		return XPCOM.AddRef(address);
	}

	public int Release() {
		return XPCOM.Release(address);
	}

	/** The object behind this handle as the given type; it fails if the object is not one. */
	<T> T object(Class<T> type) {
		return XPCOM.objectOf(address, type);
	}
}
