/*
 * Stand-in for the HTML composer's helper around Gecko's nsIDOMSerializer: writes a node of the
 * document as HTML.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.mozilla.XPCOM;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsIComponentManager;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIDOMSerializer;

class DOMSerializerHelper {
	private nsIDOMSerializer serializer;

	DOMSerializerHelper() {
		int[] result = new int[1];
		int rc = XPCOM.NS_GetComponentManager(result);
		if (rc != 0) MozillaEmbed.doError(rc);
		nsIComponentManager manager = new nsIComponentManager(result[0]);
		rc = manager.CreateInstance(XPCOM.NS_DOMSERIALIZER_CID, 0, nsIDOMSerializer.NS_IDOMSERIALIZER_IID, result);
		manager.Release();
		if (rc != 0) MozillaEmbed.doError(rc);
		serializer = new nsIDOMSerializer(result[0]);
	}

	String serializeToString(nsIDOMNode node) {
		nsEmbedString string = new nsEmbedString();
		int rc = serializer.SerializeToString(node.getAddress(), string.getAddress());
		String html = string.toString();
		string.dispose();
		if (rc != 0) MozillaEmbed.doError(rc);
		return html;
	}

	void Release() {
		serializer.Release();
	}
}
