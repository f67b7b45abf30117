/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. The local site: the installation as the update manager sees it.
 */
package org.eclipse.update.configuration;

public interface ILocalSite {

	/**
	 * @return the configuration the running installation uses
	 */
	IInstallConfiguration getCurrentConfiguration();
}
