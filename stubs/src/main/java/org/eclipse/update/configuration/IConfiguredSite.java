/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. A site of a configuration: a folder that holds installed features.
 */
package org.eclipse.update.configuration;

import org.eclipse.update.core.IFeatureReference;

public interface IConfiguredSite {

	/**
	 * @return the features installed on this site
	 */
	IFeatureReference[] getFeatureReferences();
}
