/*
 * Stand-in for Mozilla's XPCOM interface nsILocalFile (Gecko engine behind the HTML composer): a
 * java.io.File behind the handle.
 */
package com.solbera.swt.internal.mozilla;

public class nsILocalFile extends nsISupports {
	public static final String NS_ILOCALFILE_IID_STRING = "aa610f20-a889-11d3-8c81-000064657374";
	public static final nsID NS_ILOCALFILE_IID = new nsID(NS_ILOCALFILE_IID_STRING);

	public nsILocalFile(int /*long*/ address) {
		super(address);
	}
}
