/*
 * Wraps a native collection by address on top of nsISerializable. Count passes count as the
 * out-array for slot 5, and GetElementAt passes index and aElement for slot 6, both through
 * XPCOM.VtblCall, returning the native status.
 */
package com.solbera.swt.internal.mozilla;

public class nsICollection extends nsISerializable{

	public static final String NS_ICOLLECTION_IID_STR = "83b6019c-cbc4-11d2-8cca-0060b0fc14a3";

	static final int LAST_METHOD_ID = 12;
	public static final nsID NS_ICOLLECTION_IID = new nsID(NS_ICOLLECTION_IID_STR);

	public nsICollection(int /*long*/ address) {
		super(address);
	}

	public int /*long*/ Count(int[] count) {
		return XPCOM.VtblCall(5, getAddress(), count);
	}
	
	public int /*long*/ GetElementAt(int index, int[] aElement) {
		return XPCOM.VtblCall(6, getAddress(), index, aElement);
	}
}
