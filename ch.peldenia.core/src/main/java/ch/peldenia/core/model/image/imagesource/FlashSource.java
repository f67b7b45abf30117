/*
 * Represents a Flash project resource as an image source whose pictures are bundled placeholders.
 * Thumbnails always show the bundled flash icon. The composer is handed a copy of that icon, which
 * deployDefaultResource writes into the project's default image directory. The resource file
 * itself is deployed through the deploy service's simple path and is generated with an
 * ObjectGenerator instead of an ImageGenerator. Actions, cut and size patches are not offered, and
 * a generate extension request goes to Assert.notSupported.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.handle.ObjectGenerator;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.net.URL;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class FlashSource extends AbstractImageSource
{
    private final String fDefaultImagePath;

    /**
     * Package-private, so instances are created within this package, for example by
     * GetImageSourceVisitor.visitFlash.
     */
    FlashSource(IProjectResource projectResource, String defaultImagePath)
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
        URL sourceUfl = ApplicationPlugin.getDefault().getBundle().getResource("icons/resource/flash.png");
        // Copies the bundled icon to the path that getComposerPicName returns, so that file is in
        // place once this has run.
        FileIO.binaryCopy(sourceUfl, new File(getDefaultFlashImage()));
    }

    @Override
    public void deployIfNotExists(ImageUsageHandle handle, boolean sync)
    {
        InjectorProvider.getInstance(IDeployService.class).simpleDeployIfNotExists(handle, sync);
    }

    @Override
    public String getComposerPicName(String imagePrefix, int targetImageId)
    {
        return getDefaultFlashImage();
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
        return new ObjectGenerator();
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
        return false;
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
        // Ignores the prefix and uses the resource name unchanged before AbstractImageSource
        // normalizes it.
        return fProjectResource.getName();
    }


    private IImageProxy createImageProxy()
    {
        return new IImageProxy()
        {
            public Image createImage()
            {
                // The thumbnail ignores the resource's content and always shows the bundled flash
                // icon, copied into a new Image on the current Display.
                return new Image(Display.getCurrent(), ApplicationPlugin.getImage("icons/resource/flash.png").getImageData());
            }
        };
    }

    /**
     * Placeholder path shared by deployDefaultResource and getComposerPicName.
     */
    private String getDefaultFlashImage()
    {
        // TODO nicht mehr statisch machen
        return fDefaultImagePath + File.separator + "flash.png";
    }
}
