/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. A feature, as an update site offers it.
 */
package org.eclipse.update.core;

public interface IFeature {

	VersionedIdentifier getVersionedIdentifier();
}
