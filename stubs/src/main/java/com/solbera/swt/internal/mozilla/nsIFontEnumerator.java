/*
 * Stand-in for Mozilla's XPCOM interface nsIFontEnumerator (Gecko engine behind the HTML composer).
 */
package com.solbera.swt.internal.mozilla;

public class nsIFontEnumerator extends nsISupports {
	public static final String NS_IFONTENUMERATOR_IID_STRING = "a6cf9114-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IFONTENUMERATOR_IID = new nsID(NS_IFONTENUMERATOR_IID_STRING);

	public nsIFontEnumerator(int /*long*/ address) {
		super(address);
	}
}
