/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. The command that installs a feature from an update site. The update-site protocol is not
 * rebuilt, and a search here finds no feature to install, so running the command reports that the
 * feature cannot be installed.
 */
package org.eclipse.update.standalone;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class InstallCommand {

	private final String fFeatureId;
	private final String fVersion;
	private final String fFromSite;

	/**
	 * @param toSite
	 *            the local site to install to, null for the default one
	 * @param verifyOnly
	 *            "true" to only check that the install could be done
	 */
	public InstallCommand(String featureId, String version, String fromSite, String toSite, String verifyOnly)
			throws Exception {
		fFeatureId = featureId;
		fVersion = version;
		fFromSite = fromSite;
	}

	public void run(IProgressMonitor monitor) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.update.core", //$NON-NLS-1$
				"Cannot install " + fFeatureId + " " + fVersion + " from " + fFromSite //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ ": no update manager is available"));  //$NON-NLS-1$
	}
}
