/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. A feature's identifier with its version; two are equal when both are.
 */
package org.eclipse.update.core;

import org.eclipse.core.runtime.PluginVersionIdentifier;

@SuppressWarnings("deprecation")
public final class VersionedIdentifier {

	private final String fIdentifier;
	private final PluginVersionIdentifier fVersion;

	public VersionedIdentifier(String identifier, String version) {
		fIdentifier = identifier;
		fVersion = new PluginVersionIdentifier(version);
	}

	public String getIdentifier() {
		return fIdentifier;
	}

	public PluginVersionIdentifier getVersion() {
		return fVersion;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VersionedIdentifier)) {
			return false;
		}
		VersionedIdentifier other = (VersionedIdentifier) obj;
		return fIdentifier.equals(other.fIdentifier) && fVersion.equals(other.fVersion);
	}

	@Override
	public int hashCode() {
		return fIdentifier.hashCode() ^ fVersion.hashCode();
	}

	@Override
	public String toString() {
		return fIdentifier + "_" + fVersion; //$NON-NLS-1$
	}
}
