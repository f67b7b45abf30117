/*
 * Stand-in for Mozilla's XPCOM interface nsISerializable (Gecko engine behind the HTML composer);
 * nsICollection builds on it.
 */
package com.solbera.swt.internal.mozilla;

public class nsISerializable extends nsISupports {
	public static final String NS_ISERIALIZABLE_IID_STRING = "91cca981-c26d-44a8-bebe-d9ed4891503a";
	public static final nsID NS_ISERIALIZABLE_IID = new nsID(NS_ISERIALIZABLE_IID_STRING);

	public nsISerializable(int /*long*/ address) {
		super(address);
	}
}
