/*
 * Stand-in for Mozilla's XPCOM interface nsIComponentManager (Gecko engine behind the HTML
 * composer): creates the in-memory app shell, HTML editor, command parameters and serializer.
 */
package com.solbera.swt.internal.mozilla;

public class nsIComponentManager extends nsISupports {
	public static final String NS_ICOMPONENTMANAGER_IID_STRING = "a88e5a60-205a-4bb1-94e1-2628daf51eae";
	public static final nsID NS_ICOMPONENTMANAGER_IID = new nsID(NS_ICOMPONENTMANAGER_IID_STRING);

	public nsIComponentManager(int /*long*/ address) {
		super(address);
	}

	public int CreateInstance(nsID aClass, int aDelegate, nsID aIID, int[] result) {
		return XPCOM.run(() -> aDelegate != 0 ? XPCOM.NS_ERROR_FAILURE : XPCOM.CreateInstance(aClass, aIID, result));
	}
}
