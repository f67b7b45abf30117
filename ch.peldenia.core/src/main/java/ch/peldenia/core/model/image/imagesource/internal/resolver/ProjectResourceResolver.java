/*
 * Adapts a project resource to the image-source resolver contract by forwarding name, size, type,
 * id and generate extension to the wrapped resource. The constructor fetches the resource's
 * storage location once from the image service, and getSourceUrl later turns it into a file URL.
 * apply records the resource's numeric id under the "Resource" type, which matches the branch
 * ImageUsage.getSource uses to rebuild the source from that id.
 */
package ch.peldenia.core.model.image.imagesource.internal.resolver;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.imagesource.internal.IImageSourceResolver;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.io.FileIO;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.graphics.Point;

/**
 * This class resolves the details and data of a resource. Basically a wrapper.
 */
public class ProjectResourceResolver
	implements IImageSourceResolver {

	private final IProjectResource fProjectResource;
	private final String fLocation;

	public ProjectResourceResolver(IProjectResource resource) {
		fProjectResource = resource;
		// The location is fixed for the life of the resolver, so a later change to the resource's
		// location does not show up in getSourceUrl.
		fLocation = InjectorProvider.getInstance(IImageService.class).getLocation(fProjectResource);
	}

	@Override
	public void apply(IUpdateTransaction trx, IImageUsage usage) {
		// Resources are keyed by numeric id and the string key is empty.
		// ImageUsage.changeImageSource calls equals on the string key when type and id match, so
		// it must not be null.
		usage.changeImageSource(trx, "Resource", fProjectResource.getId(), "");
	}

	@Override
	public String getFilename() {
		// TODO: use some kind of dependency here
		String result = FileIO.extractFileNameWithoutExtension(getName()) + "." + getGenerateExtension();

		// The base name is kept but the extension is replaced by the string form of the generate
		// extension. For example, "photo.bmp" becomes "photo." followed by that extension, and
		// only then is the whole name normalized.
		return GeneratorUtil.normalizeFileNameWithExtension(result);

	}

	@Override
	public IResourceService.GenerateExtension getGenerateExtension() {
		return fProjectResource.getGenerateExtension();
	}

	@Override
	public String getName() {
		return fProjectResource.getName();
	}

	@Override
	public String getNameWithoutExtension() {
		return FileIO.extractFileNameWithoutExtension(getName());
	}

	@Override
	public ResourceType getResourceType() {
		return fProjectResource.getResourceType();
	}

	@Override
	public Point getSize() {
		return fProjectResource.getSize();
	}

	@Override
	public Object getSourceId() {
		return fProjectResource.getId();
	}

	@Override
	public URL getSourceUrl() {
		try {
			return new URL("file:///" + fLocation);
		}
		catch (MalformedURLException e) {
			// A malformed location surfaces as an unchecked exception, because getSourceUrl
			// declares no checked exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isIcon() {
		return false;
	}

}
