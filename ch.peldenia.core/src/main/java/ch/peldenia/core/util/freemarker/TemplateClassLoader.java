/*
 * Loads FreeMarker templates as class-path resources, looked up from the root.
 */
package ch.peldenia.core.util.freemarker;

import freemarker.cache.URLTemplateLoader;

import java.net.URL;

public class TemplateClassLoader extends URLTemplateLoader {

	@Override
	protected URL getURL(String pName) {
		// A leading slash makes getResource absolute; "a/b.ftl" would otherwise resolve under this
		// class's package.
		if (!pName.startsWith("/")) {
			pName = "/" + pName;
		}
		return getClass().getResource(pName);
	}

}
