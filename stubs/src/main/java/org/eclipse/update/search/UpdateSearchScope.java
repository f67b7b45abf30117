/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. The update sites a search visits.
 */
package org.eclipse.update.search;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateSearchScope {

	private final Map<String, URL> fSites = new LinkedHashMap<String, URL>();

	/**
	 * Adds a site to visit; categoriesToSkip names the site's categories left out of the search.
	 */
	public void addSearchSite(String label, URL siteURL, String[] categoriesToSkip) {
		fSites.put(label, siteURL);
	}

	Map<String, URL> getSites() {
		return fSites;
	}
}
