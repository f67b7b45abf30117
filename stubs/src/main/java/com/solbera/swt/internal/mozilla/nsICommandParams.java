/*
 * Stand-in for Mozilla's XPCOM interface nsICommandParams (Gecko engine behind the HTML composer):
 * named values handed to and filled by editor commands ("state_attribute", "state_all", ...).
 */
package com.solbera.swt.internal.mozilla;

public class nsICommandParams extends nsISupports {
	public static final String NS_ICOMMANDPARAMS_IID_STRING = "83f892cf-7ed3-490e-967a-62640f3158e1";
	public static final nsID NS_ICOMMANDPARAMS_IID = new nsID(NS_ICOMMANDPARAMS_IID_STRING);

	public nsICommandParams(int /*long*/ address) {
		super(address);
	}

	public int GetBooleanValue(byte[] name, boolean[] _retval) {
		return XPCOM.run(() -> {
			Object value = object(XPCOM.Values.class).get(XPCOM.cstring(name));
			if (!(value instanceof Boolean)) return XPCOM.NS_ERROR_FAILURE;
			_retval[0] = ((Boolean) value).booleanValue();
			return XPCOM.NS_OK;
		});
	}

	public int GetStringValue(byte[] name, int _retval) {
		return XPCOM.run(() -> {
			Object value = object(XPCOM.Values.class).get(XPCOM.cstring(name));
			if (!(value instanceof String)) return XPCOM.NS_ERROR_FAILURE;
			return XPCOM.setString(_retval, (String) value);
		});
	}

	public int SetStringValue(byte[] name, int value) {
		return XPCOM.run(() -> {
			object(XPCOM.Values.class).put(XPCOM.cstring(name), XPCOM.string(value));
			return XPCOM.NS_OK;
		});
	}
}
