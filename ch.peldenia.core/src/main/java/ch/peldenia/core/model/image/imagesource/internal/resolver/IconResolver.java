/*
 * Describes an icon, identified by a name and reachable by URL, as an image source. apply stores
 * the name under the "IconTypeId" type, and ImageUsage.getSource turns that string back into an
 * icon source. The name also serves as file name, display name and source id.
 */
package ch.peldenia.core.model.image.imagesource.internal.resolver;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.imagesource.internal.IImageSourceResolver;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.image.ImageService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.io.FileIO;

import java.net.URL;

import org.eclipse.swt.graphics.Point;

public class IconResolver
	implements IImageSourceResolver {

	/**
	 * Reported size of every icon in both dimensions. getSize never inspects the image behind the
	 * URL.
	 */
	public final static int ICON_SIZE = 128;
	private final String fName;
	private final URL fUrl;
	private final ResourceType fType;
	private static final int NO_ID = -1;

	public IconResolver(String name, URL url, ResourceType type) {
		fName = name;
		fUrl = url;
		fType = type;
	}

	@Override
	public void apply(IUpdateTransaction trx, IImageUsage usage) {
		// Icons have no numeric id, so NO_ID (-1) fills the numeric slot and the name goes in the
		// string slot.
		usage.changeImageSource(trx, "IconTypeId", NO_ID, getName());
	}

	@Override
	public String getFilename() {
		return getName();
	}

	@Override
	public IResourceService.GenerateExtension getGenerateExtension() {
		return ImageService.getGenerateExtension(FileIO.extractExtension(getName()));
	}

	@Override
	public String getName() {
		return fName;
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
		return new Point(ICON_SIZE, ICON_SIZE);
	}

	@Override
	public Object getSourceId() {
		return getName();
	}

	@Override
	public URL getSourceUrl() {
		return fUrl;
	}

	@Override
	public boolean isIcon() {
		return true;
	}
}
