/*
 * Declares how SWT thumbnails are built from project resources, theme images and icon URLs, how
 * image files are found and removed, and how design changes and clipping scaling are handled.
 */
package ch.peldenia.core.services.image;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.model.dispose.IDisposable;

import java.net.URL;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Holds per-project thumbnail caches, which dispose() clears.
 */
public interface IImageService extends IDisposable {

	/**
	 * Edge length in pixels of the square thumbnails, so thumbnails are 100x100.
	 */
	public static final int THUMB_SIZE = 100;

	void clearDesignThumbnails();
	
	/**
	 * Each call returns a new Image for the caller to dispose; ImageService reuses decoded data
	 * cached by resource id.
	 */
	Image createThumbnail(IProjectResource projectResource);
	
	Image createThumbnail(IThemeImage themePic);
	
	/**
	 * ImageService stretches icons to THUMB_SIZE squares and rethrows read failures unchecked.
	 */
	Image createThumbnail(URL iconUrl);
	
	void dispose();
	
	URL getIconUrl(String iconString);
	
	String getLocation(IProjectResource projectResource);
	
	void handleDesignChange(IUpdateTransaction transaction, IDesignTheme oldDesign);
	
	void removeImageFromFilesystem(IProjectResource projectResource);
	
	void scaleOptimal(ImageUsageHandle handle);
	
	void scaleOptimal(ImageUsageHandle handle, Point originalSize);
}
