/*
 * Stand-in for Mozilla's internal interface nsIContent (Gecko engine behind the HTML composer): a
 * node of the document, as mutation events name them.
 */
package com.solbera.swt.internal.mozilla;

public class nsIContent extends nsISupports {
	public static final String NS_ICONTENT_IID_STRING = "36b375cb-bafa-4c6d-bc1c-e2f5b3ea5b5b";
	public static final nsID NS_ICONTENT_IID = new nsID(NS_ICONTENT_IID_STRING);

	public nsIContent(int /*long*/ address) {
		super(address);
	}
}
