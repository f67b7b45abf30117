/*
 * Stand-in for the HTML composer's URI mapping of its Gecko engine: URIs under a registered prefix
 * resolve to the same path under its target.
 */
package com.solbera.swt.internal.composer;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

class URIResolveHelper {
	private static final Map<String, URI> mappings = new LinkedHashMap<String, URI>();

	static synchronized void register(URI from, URI to) {
		mappings.put(from.toString(), to);
	}

	static synchronized URI resolve(URI uri) {
		String text = uri.toString();
		for (Map.Entry<String, URI> mapping : mappings.entrySet()) {
			if (text.startsWith(mapping.getKey())) return mapping.getValue().resolve(text.substring(mapping.getKey().length()));
		}
		return uri;
	}

	static synchronized void Release() {
		mappings.clear();
	}
}
