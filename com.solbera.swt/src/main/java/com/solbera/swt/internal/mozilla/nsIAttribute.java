/*
 * Wraps a native attribute object by address, adding only its interface ID constants and a
 * LAST_METHOD_ID value to the nsISupports base.
 */
package com.solbera.swt.internal.mozilla;

public class nsIAttribute extends nsISupports{

	public static final String NS_IATTRIBUTE_IID_STRING = "a6cf90dd-15b3-11d2-932e-00805f8add32"; //$NON-NLS-1$
	public static final nsID NS_IATTRIBUTE_IID = new nsID(NS_IATTRIBUTE_IID_STRING);	

	static final int LAST_METHOD_ID = 5;		

public nsIAttribute(int /*long*/ address) {
	super(address);
}


}
