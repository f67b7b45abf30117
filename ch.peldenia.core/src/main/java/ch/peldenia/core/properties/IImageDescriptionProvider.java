package ch.peldenia.core.properties;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Interface for providing images for a given ID
 */
public interface IImageDescriptionProvider {

	/**
	 * Gives the image descriptor registered for the id passed as gid.
	 */
	public ImageDescriptor getImageDescription(String gid);

}
