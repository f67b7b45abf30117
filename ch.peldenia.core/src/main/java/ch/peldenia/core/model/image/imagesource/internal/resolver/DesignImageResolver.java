/*
 * Adapts a design-theme image to the image-source resolver contract: file name, extension, size
 * and URL are read from the wrapped IThemeImage, while the resource type is the one passed to the
 * constructor. apply points an image usage at this image through the "DesignTypeId" type, with the
 * image id as the string key. ImageUsage.getSource later resolves that key against the current
 * project's design theme.
 */
package ch.peldenia.core.model.image.imagesource.internal.resolver;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.imagesource.internal.IImageSourceResolver;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.ImageService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.FileNameUtil;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

/**
 * This class resolves the details and data of a design image. Basically a wrapper.
 */
public class DesignImageResolver
	implements IImageSourceResolver {

	private final IThemeImage fImage;
	private final ResourceType fType;
	private static final int NO_ID = -1;

	public DesignImageResolver(IThemeImage image, ResourceType type) {
		fImage = image;
		fType = type;
	}

	@Override
	public void apply(IUpdateTransaction trx, IImageUsage usage) {
		// Design images have no numeric id, so NO_ID (-1) fills the numeric slot and the theme
		// image id goes in the string slot.
		usage.changeImageSource(trx, "DesignTypeId", NO_ID, getImageId());
	}

	private String getExtension() {
		return FileIO.extractExtension(fImage.getFileName());
	}

	@Override
	public String getFilename() {
		return fImage.getFileName();
	}

	@Override
	public IResourceService.GenerateExtension getGenerateExtension() {
		return ImageService.getGenerateExtension(getExtension());
	}

	@Override
	public String getName() {
		return getFilename();
	}

	@Override
	public String getNameWithoutExtension() {
		return FileIO.extractFileNameWithoutExtension(getName());
	}

	@Override
	public ResourceType getResourceType() {
		return fType;
	}

	@Override
	public Point getSize() {
		return new Point(fImage.getWidth(), fImage.getHeight());
	}

	@Override
	public Object getSourceId() {
		// TODO the source Id is not the original. It is 'normalized'. Verify the consequence
		return getNormalizedDesignId() + "/" + getImageId();
	}

	@Override
	public URL getSourceUrl() {
		return fImage.getUrl();
	}

	private String getImageId() {
		return fImage.getId();
	}

	private String getNormalizedDesignId() {
		IProjectService service = InjectorProvider.getInstance(IProjectService.class);
		// The design id is looked up through the injected project service on every call; nothing
		// is cached here.
		return FileNameUtil.normalizeFileName(service.getCurrentProject().getDesignTheme().getDesignId());
	}

	@Override
	public boolean isIcon() {
		return false;
	}

}
