/*
 * Carries a resource's type, file-system name, name and data, and turns them into a project
 * resource on demand.
 */
package ch.peldenia.core.services.resource;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.model.resource.internal.Resource;

public class ResourceData {

	private ResourceType fResourceType;
	private String fFileSystemName;
	private String fName;
	private String fData;

	public ResourceData(ResourceType resourceType, String fileSystemName, String name, String data) {
		fResourceType = resourceType;
		fFileSystemName = fileSystemName;
		fName = name;
		fData = data;
	}

	/**
	 * Passes the stored values to Resource.create in constructor order; nothing is cached, so each
	 * call delegates again.
	 */
	public IProjectResource createResource() {
		return Resource.create(fResourceType, fFileSystemName, fName, fData);
	}

	public String getData() {
		return fData;
	}

	public String getFileSystemName() {
		return fFileSystemName;
	}

	public String getName() {
		return fName;
	}

	public ResourceType getType() {
		return fResourceType;
	}

}
