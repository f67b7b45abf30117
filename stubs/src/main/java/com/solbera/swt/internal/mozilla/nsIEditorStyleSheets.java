/*
 * Stand-in for Mozilla's XPCOM interface nsIEditorStyleSheets (Gecko engine behind the HTML
 * composer): the override style sheets of the editing view, kept by the in-memory editor.
 */
package com.solbera.swt.internal.mozilla;

public class nsIEditorStyleSheets extends nsISupports {
	public static final String NS_IEDITORSTYLESHEETS_IID_STRING = "4805e682-49b9-11d3-9ce4-ed60bd6cb5bc";
	public static final nsID NS_IEDITORSTYLESHEETS_IID = new nsID(NS_IEDITORSTYLESHEETS_IID_STRING);

	public nsIEditorStyleSheets(int /*long*/ address) {
		super(address);
	}

	public int addOverrideStyleSheet(int aURL) {
		return XPCOM.run(() -> {
			String url = XPCOM.string(aURL);
			EditorEngine editor = object(EditorEngine.class);
			if (!editor.overrideSheets.contains(url)) editor.overrideSheets.add(url);
			return XPCOM.NS_OK;
		});
	}

	public int removeOverrideStyleSheet(int aURL) {
		return XPCOM.run(() -> object(EditorEngine.class).overrideSheets.remove(XPCOM.string(aURL)) ? XPCOM.NS_OK : XPCOM.NS_ERROR_FAILURE);
	}

	/** aEnable is 1 to enable the sheet and 0 to disable it. */
	public int enableStyleSheet(int aURL, int aEnable) {
		return XPCOM.run(() -> {
			String url = XPCOM.string(aURL);
			if (aEnable != 0) object(EditorEngine.class).disabledSheets.remove(url);
			else object(EditorEngine.class).disabledSheets.add(url);
			return XPCOM.NS_OK;
		});
	}
}
