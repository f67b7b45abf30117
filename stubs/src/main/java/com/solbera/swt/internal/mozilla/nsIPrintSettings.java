/*
 * Stand-in for Mozilla's XPCOM interface nsIPrintSettings (Gecko engine behind the HTML composer):
 * header, footer and shrink-to-fit of a print job.
 */
package com.solbera.swt.internal.mozilla;

public class nsIPrintSettings extends nsISupports {
	public static final String NS_IPRINTSETTINGS_IID_STRING = "f1094df6-ce0e-42c9-9847-2f663172c38d";
	public static final nsID NS_IPRINTSETTINGS_IID = new nsID(NS_IPRINTSETTINGS_IID_STRING);

	public nsIPrintSettings(int /*long*/ address) {
		super(address);
	}
}
