/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMSerializer (Gecko engine behind the HTML composer):
 * writes a node of the in-memory document as HTML.
 */
package com.solbera.swt.internal.mozilla;

public class nsIDOMSerializer extends nsISupports {
	public static final String NS_IDOMSERIALIZER_IID_STRING = "a6cf9123-15b3-11d2-932e-00805f8add32";
	public static final nsID NS_IDOMSERIALIZER_IID = new nsID(NS_IDOMSERIALIZER_IID_STRING);

	public nsIDOMSerializer(int /*long*/ address) {
		super(address);
	}

	public int SerializeToString(int root, int _retval) {
		return XPCOM.run(() -> XPCOM.setString(_retval, object(EditorEngine.Serializer.class).serialize(XPCOM.node(root))));
	}
}
