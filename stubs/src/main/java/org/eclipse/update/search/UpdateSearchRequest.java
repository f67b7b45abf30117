/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. A search of update sites for features. The update-site protocol of the 3.x update manager
 * is not rebuilt, so a search visits its sites without finding any feature on them: it finds no
 * update.
 */
package org.eclipse.update.search;

import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public final class UpdateSearchRequest {

	private final UpdateSearchScope fScope;

	/**
	 * @param category
	 *            what to look for; every category finds the same here, nothing
	 */
	public UpdateSearchRequest(IUpdateSearchCategory category, UpdateSearchScope scope) {
		fScope = scope;
	}

	/**
	 * @return the category that looks for every feature a site offers
	 */
	public static IUpdateSearchCategory createDefaultSiteSearchCategory() {
		return new IUpdateSearchCategory() {
		};
	}

	/**
	 * Visits each site of the scope and hands what it finds to the collector; no site offers a
	 * feature here, so the collector receives nothing.
	 */
	public void performSearch(IUpdateSearchResultCollector collector, IProgressMonitor monitor) throws CoreException {
		monitor.beginTask("", fScope.getSites().size()); //$NON-NLS-1$
		for (URL site : fScope.getSites().values()) {
			monitor.subTask(site.toString());
			monitor.worked(1);
		}
		monitor.done();
	}
}
