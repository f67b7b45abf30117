/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. A configuration of the installation: the sites whose features it runs.
 */
package org.eclipse.update.configuration;

public interface IInstallConfiguration {

	IConfiguredSite[] getConfiguredSites();
}
