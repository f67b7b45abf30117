/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. A reference to a feature installed on a site.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.CoreException;

public interface IFeatureReference {

	VersionedIdentifier getVersionedIdentifier() throws CoreException;
}
