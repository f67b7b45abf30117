/*
 * Holds the outcome of looking up an import destination: the resource found there, or null, and
 * the target file; existsFile checks the disk on every call, so its answer can change later.
 */
package ch.peldenia.core.services.resource;

import ch.peldenia.core.model.resource.IProjectResource;

import java.io.File;

public final class ResourceStatus {
	private final File fDestLocation;
	private final IProjectResource fProjectResource;
	public ResourceStatus(final IProjectResource projectResource, final File destLocation) {
		super();
		fProjectResource = projectResource;
		fDestLocation = destLocation;
	}

	public boolean existsFile() {
		return fDestLocation.exists();
	}

	public boolean existsResource() {
		if (fProjectResource != null) {
			return true;
		}
		return false;
	}

	public File getDestLocation() {
		return fDestLocation;
	}

	public IProjectResource getResource() {
		return fProjectResource;
	}

	public boolean isResourceAlive() {
		// A missing resource counts as not alive.
		if (existsResource() && fProjectResource.isAlive()) {
			return true;
		} else {
			return false;
		}
	}
}
