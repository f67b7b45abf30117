package ch.peldenia.core.ui.views.resource.element;

import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.model.resource.IProjectResource;

/**
 * A resource of the project. Two elements are equal when they wrap the same resource, so lists of
 * elements from different queries can be merged and compared.
 */
public class ResourceElement implements IMediaElement {

	private final IProjectResource fResource;

	public ResourceElement(IProjectResource resource) {
		fResource = resource;
	}

	@Override
	public <T extends IMediaElementVisitor> T accept(T visitor) {
		visitor.visit(this);
		return visitor;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ResourceElement)) {
			return false;
		}
		return fResource.equals(((ResourceElement) obj).fResource);
	}

	@Override
	public IImageSource getImageSource() {
		return ImageSourceFactory.create(fResource);
	}

	/**
	 * @return the id of the resource
	 */
	@Override
	public Object getKey() {
		return Integer.valueOf(fResource.getId());
	}

	@Override
	public String getName() {
		return fResource.getName();
	}

	public IProjectResource getResource() {
		return fResource;
	}

	@Override
	public String getType() {
		return IProjectResource.TYPE_ID;
	}

	@Override
	public int hashCode() {
		return fResource.hashCode();
	}

	/**
	 * Images, animated GIFs and Flash movies can be used as images.
	 */
	@Override
	public boolean isImage() {
		return fResource.accept(new IsImageVisitor(true)).getResult();
	}

	@Override
	public String toString() {
		return fResource.getName();
	}
}
