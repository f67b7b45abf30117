/*
 * Supplies SWT thumbnail images for project resources, theme images and icon URLs, and writes PNG
 * thumbnail files into the current project's thumbnail directories through ImageUtil. Decoded data
 * for project resources stays in fThumbnails, keyed by resource id, until dispose runs; dispose is
 * triggered when the project is about to close. Icon data is held through weak references, so it
 * can be reclaimed and later reloaded. The constructor registers listeners that delete the handles
 * of deleted image usages and clean the generator image folder when the non-alpha image background
 * color changes. A design switch cleans the generator output, removes the old design's thumbnail
 * folder and corrects clipping info within the given transaction.
 */
package ch.peldenia.core.services.image;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.design.info.DesignDefaultColors;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.services.design.IDesignServiceListener;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.project.IFileProjectServiceListener;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.DirUtil;

import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

public class ImageService extends AbstractService implements IImageService {

	/**
	 * Shared fallback data returned whenever a thumbnail file cannot be decoded. It is built once
	 * at class load through ImageUtil.createErrorImage, which creates a Display if the loading
	 * thread has none.
	 */
	static final ImageData fDefaultImage = ImageUtil.createErrorThumbnailData();
	private static final List<String> sExtensions = new ArrayList<String>();
	
	static {
		sExtensions.add("png");
		sExtensions.add("jpg");
		sExtensions.add("gif");
		sExtensions.add("bmp");
	}

	public static Iterable<String> getFileExtensions() {
		return sExtensions;
	}
	
	/**
	 * Matching ignores case, so "JPG" and "jpg" both give jpg; every other extension, such as
	 * "gif" or "bmp", gives png.
	 */
	public static IResourceService.GenerateExtension getGenerateExtension(String fileExtension) {
		fileExtension = fileExtension.toLowerCase();
		
		if (fileExtension.equals("jpg"))
			return IResourceService.GenerateExtension.jpg;

		return IResourceService.GenerateExtension.png;
	}

	/**
	 * Any decoding failure is logged and the shared fDefaultImage is returned instead, so callers
	 * always get data back.
	 */
	private static ImageData readThumbnail(File thumbnailFile) {
		try {
			return new ImageData(thumbnailFile.getPath());
		} catch (Exception e) {
			Assert.log(e);
			return fDefaultImage;
		}
	}
	
	/**
	 * Decoded project thumbnails keyed by resource id. createThumbnail fills it lazily,
	 * removeImageFromFilesystem drops single entries and dispose empties it.
	 */
	private final Map<Integer, ImageData> fThumbnails = new HashMap<Integer, ImageData>();
	/**
	 * Icon thumbnails keyed by URL string. Because the values are weak references, an entry can
	 * remain after its data was collected; createThumbnail(URL) then reloads the data and replaces
	 * the entry.
	 */
	private final Map<String, WeakReference<ImageData>> fIconThumbnails = new HashMap<String, WeakReference<ImageData>>();
	private final Bundle fIconBundle = Platform.getBundle("ch.peldenia.icons");
	private final IFileProjectService fFileProjectService;
	private final INotificationService fNotificationService;
	private final IDesignService fDesignService;
	
	/**
	 * Both listener registrations run here, so the service reacts to project closing and to usage
	 * and design events from the moment it is injected.
	 */
	@Inject
	public ImageService(IFileProjectService fileProjectService, INotificationService notificationService, IDesignService designService) {
		fFileProjectService = fileProjectService;
		fNotificationService = notificationService;
		fDesignService = designService;
		
		addProjectChangeListener();
		registerListeners();
	}
	
	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#clearDesignThumbnails()
	 */
	public void clearDesignThumbnails() {
	}
	
	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#createThumbnail(ch.peldenia.core.model.resource.IProjectResource)
	 */
	public Image createThumbnail(IProjectResource projectResource) {
		// Only the five raster resource types listed here are accepted.
		ResourceType resourceType = projectResource.getResourceType();
		Assert.assertParam(resourceType == ResourceType.animGif || resourceType == ResourceType.png || resourceType == ResourceType.gif
				|| resourceType == ResourceType.bmp || resourceType == ResourceType.jpg,
				"wrong type: " + resourceType);

		try {
			// A cache hit skips the disk. On a miss, readThumbnail writes the PNG thumbnail if it
			// is absent and then decodes it. Every call returns a new Image, which the caller owns
			// and must dispose.
			ImageData result = fThumbnails.get(projectResource.getId());
			if (result == null) {
				result = readThumbnail(projectResource);
				fThumbnails.put(projectResource.getId(), result);
			}
			return new Image(Display.getCurrent(), result);
		} catch (Exception e) {
			Assert.log(e);
			return new Image(Display.getDefault(), fDefaultImage);
		}
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#createThumbnail(ch.peldenia.api.design.IThemeImage)
	 */
	public Image createThumbnail(IThemeImage themePic) {
		// Theme thumbnails are stored as <designImageThumbnailDir>/<fileName>.png and generated
		// from the theme image URL only when that file is missing. They are not cached in memory,
		// so each call decodes the file again.
		StringBuilder dest = new StringBuilder();
		dest .append(fFileProjectService.getCurrentProject().getDesignImageThumbnailDir())
			 .append(File.separatorChar)
			 .append(themePic.getFileName() + "." + "png");
		
		File destFile = new File(dest.toString());
		if(!destFile.exists())
			ImageUtil.createThumbnail(themePic.getUrl(), destFile);
		
		return new Image(Display.getCurrent(), readThumbnail(destFile));
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#createThumbnail(java.net.URL)
	 */
	public Image createThumbnail(URL url) {	
		try {
			// This is null when the URL was never loaded; the inner get is null when the data has
			// been collected. In both cases the image is loaded again.
			WeakReference<ImageData> imageDataRef = getIconThumbnailData(url);
			ImageData imageData = imageDataRef == null ? null : imageDataRef.get();
			if (imageData == null) {
				InputStream in = url.openStream();
				try {
					imageData = new ImageData(in);
				} finally {
					in.close();
				}
				// scaledTo stretches the image to a THUMB_SIZE square and does not keep the aspect
				// ratio.
				imageData = imageData.scaledTo(THUMB_SIZE, THUMB_SIZE);
				imageDataRef = new WeakReference<ImageData>(imageData);
				putIconThumbnailData(url, imageDataRef);
			}
	
			return new Image(Display.getCurrent(), imageData);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#dispose()
	 */
	public void dispose() {
		// Only the id-keyed cache is cleared; icon data and thumbnail files on disk are kept.
		fThumbnails.clear();
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#getIconUrl(java.lang.String)
	 */
	public URL getIconUrl(String imageStr) {
		return fIconBundle.getResource(imageStr);
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#getLocation(ch.peldenia.core.model.resource.IProjectResource)
	 */
	public String getLocation(IProjectResource projectResource) {
		// For example, resource path "/p/res" and file system name "a1" give "/p/res/a1" on a
		// system that uses '/' as separator.
		return getResourcePath() + File.separatorChar + projectResource.getFileSystemName();
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#handleDesignChange(ch.peldenia.core.services.data.IUpdateTransaction, ch.peldenia.api.design.IDesignTheme)
	 */
	public void handleDesignChange(IUpdateTransaction transaction, IDesignTheme oldDesign) {
		// Generated output is removed first, then the old design's thumbnails, and finally the
		// clipping info of design-image usages is repaired inside the caller's transaction.
		cleanProjectGeneratorPath();
		cleanThumbnails(oldDesign.getDesignId());
		correctClippingInfos(transaction);
	}
	
	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#removeImageFromFilesystem(ch.peldenia.core.model.resource.IProjectResource)
	 */
	public void removeImageFromFilesystem(IProjectResource projectResource) {
		// The cached data is dropped first, so a later createThumbnail cannot serve stale data.
		// The results of both deletes are ignored, so files that are already missing are not an
		// error.
		fThumbnails.remove(projectResource.getId());
		new File(getLocation(projectResource)).delete();
		new File(createThumbnailPath(projectResource.getFileSystemName())).delete();
	}
	
	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#scaleOptimal(ch.peldenia.core.model.image.handle.ImageUsageHandle)
	 */
	public void scaleOptimal(ImageUsageHandle handle) {
		// Scales against the size of the handle's current source.
		scaleOptimal(handle, handle.getCurrentSource().getSize());
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.services.image.IImageService#scaleOptimal(ch.peldenia.core.model.image.handle.ImageUsageHandle, org.eclipse.swt.graphics.Point)
	 */
	public void scaleOptimal(ImageUsageHandle handle, Point size) {
		IClippingHandle clippingHandle = handle.getClippingHandle();
		clippingHandle.scaleOptimal(size);		
	}
	
	/**
	 * Resolved on each call, so it always follows the project that is currently open.
	 */
	String getResourcePath() {
		return fFileProjectService.getCurrentProject().getResourcePath();
	}

	private void addProjectChangeListener() {
		fFileProjectService.add(new IFileProjectServiceListener() {
			
            public void internalProjectOpened(IFileProject project) {
            }
			
            public void postProjectOpened() {
			}
			
            public void preProjectClosed() {
				// Clearing the cache before the project closes keeps data from the old project
				// away from the next one, since resource ids are the only cache key.
				ImageService.this.dispose();
			}
		});
	}
	
	private void cleanProjectGeneratorPath() {
		String imageFolder = "_pics";
		// The generator service is looked up from the injector on each call and told to clean its
		// "_pics" output folder.
		IGeneratorService generatorService = InjectorProvider.getInstance(IGeneratorService.class);
		generatorService.cleanProjectGeneratorPath(imageFolder);
	}

	private void cleanThumbnails(String designId) {
		String imageDir = fFileProjectService.getCurrentProject().getImageThumbnailDir();
		// Removes the whole <imageThumbnailDir>/<designId> folder, including its subfolders.
		File dir = new File(imageDir + File.separatorChar + designId);
		DirUtil.recursiveDelete(dir);
	}

	private void correctClippingInfos(IUpdateTransaction transaction) {
		// The repository is fetched by the name "ImageUsage". Each alive usage of a design image
		// corrects its own clipping info within the transaction.
		IImageUsageRepo imageUsageRepo = (IImageUsageRepo) InjectorProvider.getRepo("ImageUsage");
		Collection<IImageUsage> imageUsages = imageUsageRepo.getAllAliveImageUsagesForDesignImages();
		for (IImageUsage each : imageUsages) {
			each.correctInvalidClippingInfoIfDesignImage(transaction);
		}
	}

	private String createThumbnailPath(String resourceName) {
		// For example, thumbnail dir "/t" and name "a1" give "/t/a1.png" on a '/' system.
		return fFileProjectService.getCurrentProject().getImageThumbnailDir() + File.separatorChar
				+ resourceName + "." + "png";
	}
	
	private WeakReference<ImageData> getIconThumbnailData(URL url) {
		return fIconThumbnails.get(url.toString());
	}
	
	private void putIconThumbnailData(URL url, WeakReference<ImageData> imageDataRef) {
		fIconThumbnails.put(url.toString(), imageDataRef);
	}
	
	private ImageData readThumbnail(IProjectResource image) {
		String dest = createThumbnailPath(image.getFileSystemName());
		File destFile = new File(dest);
		// When no reader decodes the original, ImageUtil writes nothing, and the following read
		// falls back to fDefaultImage. Read errors instead propagate to createThumbnail's catch.
		if (!destFile.exists()) {
			String source = getLocation(image);
			ImageUtil.createThumbnail(source, destFile);
		}

		return readThumbnail(destFile);
	}
	
	private void registerListeners() {
		fNotificationService.add("ImageUsage", new IChangeListener() {
            public void changed(ChangeEvent event) {
				String eventType = event.getEventType();
				// Only "Deleted" events act here: the event info is taken as the deleted usage and
				// its handle is deleted.
				if (!eventType.equals("Deleted"))
					return;

				IImageUsage image = (IImageUsage) event.getInfo();
				image.getHandle().delete();
            }

            public void changed(IEventMap events) {
            }
        });

		fDesignService.addListener(new IDesignServiceListener() {
            public void colorChanged(String colorId, String oldValue, String newValue) {
				// Only a change to the non-alpha image background color invalidates the generated
				// images.
				if (!colorId.equals(DesignDefaultColors.NON_ALPHA_IMAGE_BG_COLOR))
					return;
				
				cleanProjectGeneratorPath();
            }
        });
	}
}
