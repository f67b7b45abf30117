/*
 * Stand-in for Mozilla's XPCOM interface nsIPrintOptions (Gecko engine behind the HTML composer):
 * creates print settings.
 */
package com.solbera.swt.internal.mozilla;

public class nsIPrintOptions extends nsISupports {
	public static final String NS_IPRINTOPTIONS_IID_STRING = "d9948a4d-f49c-4456-938a-acda2c8d7741";
	public static final nsID NS_IPRINTOPTIONS_IID = new nsID(NS_IPRINTOPTIONS_IID_STRING);

	public nsIPrintOptions(int /*long*/ address) {
		super(address);
	}

	public int CreatePrintSettings(int[] result) {
		return XPCOM.run(() -> XPCOM.out(result, new XPCOM.Values()));
	}
}
