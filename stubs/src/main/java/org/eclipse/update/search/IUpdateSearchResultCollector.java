/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. Receives each feature a search finds.
 */
package org.eclipse.update.search;

import org.eclipse.update.core.IFeature;

public interface IUpdateSearchResultCollector {

	void accept(IFeature match);
}
