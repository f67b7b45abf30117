/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMEventReceiver (Gecko engine behind the HTML
 * composer): the event target that receives the window's events, here the in-memory document.
 */
package com.solbera.swt.internal.mozilla;

public class nsIDOMEventReceiver extends nsIDOMEventTarget {
	public static final String NS_IDOMEVENTRECEIVER_IID_STRING = "025957f3-7b19-452b-943b-ba0b4d4a1ca4";
	public static final nsID NS_IDOMEVENTRECEIVER_IID = new nsID(NS_IDOMEVENTRECEIVER_IID_STRING);

	public nsIDOMEventReceiver(int /*long*/ address) {
		super(address);
	}
}
