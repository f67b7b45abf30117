/*
 * Represents an animated GIF project resource as an image source. Deployment goes through the
 * deploy service's simple path. The composer is given a bundled placeholder picture instead of the
 * GIF itself: deployDefaultResource copies that placeholder into the project's default image
 * directory, and getComposerPicName names the same path. Thumbnails are decoded from the
 * resource's file and shrunk to fit a 100 by 100 box. Operations this source has no generate
 * extension for are routed to Assert.notSupported.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.handle.ImageGenerator;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.net.URL;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class AnimGifSource extends AbstractImageSource
{
    /**
     * Directory that receives the placeholder picture; GetImageSourceVisitor passes the current
     * project's default image path here.
     */
    private final String fDefaultImagePath;

    public AnimGifSource(IProjectResource projectResource, String defaultImagePath)
    {
        super(projectResource);

        fDefaultImagePath = defaultImagePath;
    }

    @Override
    public void deploy(ImageUsageHandle handle, boolean sync)
    {
        InjectorProvider.getInstance(IDeployService.class).simpleDeploy(handle);
    }

    @Override
    public void deployDefaultResource()
    {
        URL sourceUfl = ApplicationPlugin.getDefault().getBundle().getResource("icons/resource/anim_gif.png");
        // Writes the bundled placeholder to the path that getComposerPicName returns, so that file
        // is in place once this has run.
        FileIO.binaryCopy(sourceUfl, new File(getDefaultAnimgifImage()));
    }

    @Override
    public void deployIfNotExists(ImageUsageHandle handle, boolean sync)
    {
        InjectorProvider.getInstance(IDeployService.class).simpleDeployIfNotExists(handle, sync);
    }

    @Override
    public String getComposerPicName(String imagePrefix, int targetImageId)
    {
        return getDefaultAnimgifImage();
    }

    @Override
    public IResourceService.GenerateExtension getGenerateExtension()
    {
        Assert.notSupported();
        return null;
    }

    @Override
    public IImageGenerator getImageGenerator()
    {
        return new ImageGenerator();
    }

    @Override
    public ThumbnailFuture getThumbnail(IThumbnailRunnable runnable, ImageUsageHandle usage)
    {
        ThumbnailFuture future = new ThumbnailFuture(runnable);
        future.execute(createImageProxy());

        return future;
    }

    @Override
    public boolean supportsActions()
    {
        return true;
    }

    @Override
    public boolean supportsCut()
    {
        return false;
    }

    @Override
    public boolean supportsSetDefault()
    {
        return true;
    }

    @Override
    public boolean supportsSizePatch()
    {
        return false;
    }

    @Override
    protected String getCompleteImageName(String prefix)
    {
        // The prefix is ignored; the resource name is used as is and later normalized by
        // AbstractImageSource.
        return fProjectResource.getName(); // TODO Anim.gif unterstuetzen??
    }


    private IImageProxy createImageProxy()
    {
        return new IImageProxy()
        {
            public Image createImage()
            {
                ImageData data = new ImageData(InjectorProvider.getInstance(IImageService.class).getLocation(fProjectResource));
                // The scale is the smallest of 100/width, 100/height and 1, so the image fits
                // 100x100 and is never enlarged. For example, 400x200 gives min(0.25, 0.5, 1) =
                // 0.25 and becomes 100x50, while 50x80 keeps a scale of 1.
                double scale = 100d / data.width;
                scale = Math.min(scale, 100d / data.height);
                scale = Math.min(scale, 1);

                data = data.scaledTo((int) (data.width * scale), (int) (data.height * scale));
                // Display.getCurrent() is null off the UI thread, so createImage relies on being
                // called from one.
                return new Image(Display.getCurrent(), data);
            }
        };
    }

    private String getDefaultAnimgifImage()
    {
        // TODO nicht mehr statisch machen
        return fDefaultImagePath + File.separator + "animg_gif.png";
    }
}
