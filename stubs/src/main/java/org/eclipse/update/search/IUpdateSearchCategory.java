/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. What a search looks for on the sites of its scope.
 */
package org.eclipse.update.search;

public interface IUpdateSearchCategory {
}
