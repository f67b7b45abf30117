/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. The command that updates an installed feature to the newest version its update site offers.
 * The update-site protocol is not rebuilt, and a search here finds no newer version, so running the
 * command reports that the feature cannot be updated.
 */
package org.eclipse.update.standalone;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class UpdateCommand {

	private final String fFeatureId;

	/**
	 * @param verifyOnly
	 *            "true" to only check that the update could be done
	 */
	public UpdateCommand(String featureId, String verifyOnly) throws Exception {
		fFeatureId = featureId;
	}

	public void run(IProgressMonitor monitor) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.update.core", //$NON-NLS-1$
				"Cannot update " + fFeatureId + ": no update manager is available")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
