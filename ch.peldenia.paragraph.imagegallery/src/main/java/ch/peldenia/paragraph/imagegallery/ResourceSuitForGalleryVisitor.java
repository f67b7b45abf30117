/*
 * Resource visitor that records whether the resource it last visited fits a gallery: images and
 * animated GIFs set the result to true, and flash and undefined resources set it to false.
 */
package ch.peldenia.paragraph.imagegallery;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceVisitor;

public class ResourceSuitForGalleryVisitor implements IResourceVisitor
{
	/**
	 * False until a visit sets it; each visit overwrites it.
	 */
	private boolean fResult;

	public boolean getResult()
	{
		return fResult;
	}

	public void visitAnimGif(IProjectResource resource)
	{
		fResult = true;
	}

	public void visitFlash(IProjectResource resource)
	{
		fResult = false;

	}

	public void visitImage(IProjectResource resource)
	{
		fResult = true;
	}

	public void visitUndefined(IProjectResource resource)
	{
		fResult = false;
	}
}
