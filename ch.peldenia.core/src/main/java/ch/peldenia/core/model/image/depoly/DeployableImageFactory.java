/*
 * Chooses, for one image source and clipping, whether the deploy job copies the source or
 * generates a new image, and builds the matching DeployCopy or DeployGenerate. The static create
 * runs the whole decision on a throw-away instance. The constructor fetches the current project
 * once, and that project supplies the image and thumbnail directories. The generate extension is
 * derived from the source's resource type and is passed to either job.
 */
package ch.peldenia.core.model.image.depoly;

import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.image.size.Clipping;

public class DeployableImageFactory {
	private final IImageSource fSource;
	private final String fDestinationFilename;
	private final Clipping fClipping;
	private final IProject fCurrentProject;
	private final String fNonAlphaBgColor;

	public static IDeployableImage create(final IImageSource source, final String destinationFilename,
			final Clipping clipping, final String nonAlphaBgColor) {
		return new DeployableImageFactory(source, destinationFilename, clipping, nonAlphaBgColor).create();
	}

	private DeployableImageFactory(final IImageSource source, final String destinationFilename,
			final Clipping clipping, final String nonAlphaBgColor) {
		fSource = source;
		fDestinationFilename = destinationFilename;
		fClipping = clipping;
		fNonAlphaBgColor = nonAlphaBgColor;

		// Resolved once here from IProjectService; every directory lookup of this factory uses
		// this project.
		fCurrentProject = getCurrentProject();
	}

	private boolean canCopySourceImage() {
		// Order matters: animated GIF and Flash are always copied, even when the clipping would
		// alter them; BMP is always generated; any other type is copied only when the clipping
		// leaves the image unchanged at its source size.
		if (isAnimGifOrFlash()) {
			return true;
		}

		if (isBmp()) {
			return false;
		}

		return supported(unlessMustGenerateImage());
	}

	private IDeployableImage create() {
		if (canCopySourceImage()) {
			return createCopyJob();
		} else {
			return createDeployJob();
		}
	}

	private IDeployableImage createCopyJob() {
		// Concatenating an empty string turns the key into a string; copy and generate jobs
		// receive identical arguments and differ only in class.
		return new DeployCopy(fSource.getKey() + "", fSource.getSourceUrl(), fSource.getSize(), fClipping,
				fNonAlphaBgColor, fDestinationFilename, getImageDestinationDir(), getThumbnailDestinationDir(),
				getGenerateExtension());
	}

	private IDeployableImage createDeployJob() {
		return new DeployGenerate(fSource.getKey() + "", fSource.getSourceUrl(), fSource.getSize(), fClipping,
				fNonAlphaBgColor, fDestinationFilename, getImageDestinationDir(), getThumbnailDestinationDir(),
				getGenerateExtension());
	}

	private IProject getCurrentProject() {
		final IProjectService service = InjectorProvider.getInstance(IProjectService.class);
		return service.getCurrentProject();
	}

	private IResourceService.GenerateExtension getGenerateExtension() {
		// Maps swf to swf, jpg to jpg, animated GIF to gif, and every other resource type, BMP
		// included, to png.
		if (isFlash()) {
			return IResourceService.GenerateExtension.swf;
		} else if (isJpg()) {
			return IResourceService.GenerateExtension.jpg;
		} else if (isAnimGif()) {
			return IResourceService.GenerateExtension.gif;
		} else {
			return IResourceService.GenerateExtension.png;
		}
	}

	private String getImageDestinationDir() {
		return fCurrentProject.getImageDestDir();
	}

	private String getThumbnailDestinationDir() {
		return fCurrentProject.getImageThumbnailDir();
	}

	private boolean isAnimGif() {
		if (fSource.getResourceType() == ResourceType.animGif) {
			return true;
		}
		return false;
	}

	private boolean isAnimGifOrFlash() {
		if (isAnimGif()) {
			return true;
		}
		if (isFlash()) {
			return true;
		}

		return false;
	}

	private boolean isBmp() {
		if (fSource.getResourceType() == ResourceType.bmp) {
			return true;
		}
		return false;
	}

	private boolean isFlash() {
		if (fSource.getResourceType() == ResourceType.swf) {
			return true;
		}
		return false;
	}

	private boolean isJpg() {
		if (fSource.getResourceType() == ResourceType.jpg) {
			return true;
		}
		return false;
	}

	private boolean supported(final boolean condition) {
		return condition;
	}

	private boolean unlessMustGenerateImage() {
		// Asks the clipping whether it would change an image of the source's size; false means a
		// plain copy suffices.
		return !fClipping.willAlterImage(fSource.getSize());
	}


}
