/*
 * Wraps a theme image from the design as an image source, keyed by the theme image's id instead of
 * by a project resource. The constructor rejects a null image and any file name without an
 * extension, since getGenerateExtension derives the output type from that extension. Deployment
 * copies the image from its URL into a _pics folder under the current project's generator path.
 * Every usage shares that single file name, because the filesystem and server names ignore the
 * prefix and the usage id.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.handle.ImageGenerator;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ImageService;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.net.URL;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class DesignImageSource implements IImageSource
{
    private final IThemeImage fImage;


    public DesignImageSource(IThemeImage image)
    {
        if (image == null)
        {
            throw new NullArgumentException("image");
        }
        // Assigned before the extension check because getExtension reads this field.
        fImage = image;
        // An empty extracted extension fails this check, so every constructed instance has a
        // non-empty extension for getGenerateExtension to map.
        if (getExtension().length() <= 0)
        {
            throw new IllegalArgumentException("Invalid design-image: " + fImage.getFileName());
        }
    }

    @Override
    public void apply(IUpdateTransaction trx, IImageUsage usage)
    {
        // Stores the theme image id in the string slot and -1 in the numeric slot, marking the
        // usage as design-based instead of resource-based.
        usage.changeImageSource(trx, "DesignTypeId", -1, fImage.getId());
    }

    @Override
    public void deploy(ImageUsageHandle handle, boolean sync)
    {
        FileIO.binaryCopy(fImage.getUrl(), getDeployPath());
    }

    @Override
    public void deployDefaultResource()
    {
        // keine Default-Deploy-Resource
    }

    @Override
    public void deployIfNotExists(ImageUsageHandle handle, boolean sync)
    {
        // Delegates to deploy, so the copy runs whether or not the target file already exists.
        deploy(handle, sync);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Because the test is getClass, only another DesignImageSource can be equal; the theme
        // image ids are then compared, matching the id-based hashCode.
        if (getClass() != obj.getClass()) return false;

        final DesignImageSource other = (DesignImageSource) obj;
        if (fImage == null)
        {
            if (other.fImage != null) return false;
        }
        else if (!fImage.getId().equals(((DesignImageSource) obj).fImage.getId())) return false;

        return true;
    }

    @Override
    public String getComposerPicName(String imagePrefix, int targetImageId)
    {
        Assert.notSupported();
        return null;
    }

    @Override
    public String getDefaultAltText()
    {
        return fImage.getFileName();
    }

    /**
     * Returns the bare file name, which is the same name getDeployPath writes to under _pics.
     */
    @Override
    public String getFilesystemName(String prefix, int usageId)
    {
        return fImage.getFileName();
    }

    @Override
    public IResourceService.GenerateExtension getGenerateExtension()
    {
        // The extension from getExtension, which the constructor guarantees is non-empty, is
        // mapped to a generate extension by ImageService.
        return ImageService.getExtension(getExtension());
    }

    @Override
    public IImageGenerator getImageGenerator()
    {
        return new ImageGenerator();
    }

    @Override
    public String getKey()
    {
        return fImage.getId();
    }

    @Override
    public String getLabel()
    {
        return fImage.getDescription();
    }

    @Override
    public String getServerName(String prefix, int usageId)
    {
        return fImage.getFileName();
    }

    @Override
    public Point getSize()
    {
        // The size is reported from the theme image's own width and height, not measured from the
        // file.
        return new Point(fImage.getWidth(), fImage.getHeight());
    }

    @Override
    public URL getSourceUrl()
    {
        return fImage.getUrl();
    }

    @Override
    public ThumbnailFuture getThumbnail(IThumbnailRunnable runnable, ImageUsageHandle usage)
    {
        ThumbnailFuture result = new ThumbnailFuture(runnable);
        result.execute(new IImageProxy()
        {
            public Image createImage()
            {
                // Thumbnail rendering is delegated to IImageService.createThumbnail inside the
                // proxy that is handed to the ThumbnailFuture.
                return InjectorProvider.getInstance(IImageService.class).createThumbnail(fImage);
            }
        });
        return result;
    }

    @Override
    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((fImage == null) ? 0 : fImage.getId().hashCode());
        return result;
    }

    @Override
    public boolean isIcon()
    {
        return false;
    }

    @Override
    public boolean isNullImage()
    {
        return false;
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
        return false;
    }

    @Override
    public boolean supportsSizePatch()
    {
        return false;
    }

    @Override
    public String toString()
    {
        return "designImage: " + fImage.getId();
    }


    private File getDeployPath()
    {
        // TODO _pics und Sep nicht statisch machen
        String pathBuilder = InjectorProvider.getInstance(IFileProjectService.class).getCurrentProject().getGeneratorPath()
                + File.separatorChar + "_pics" + File.separatorChar;

        // The _pics directory is created before the path is returned, so the binary copy in deploy
        // has a folder to write into.
        new File(pathBuilder.toString()).mkdirs();

        return new File(pathBuilder, fImage.getFileName());

    }

    private String getExtension()
    {
        return FileIO.extractExtension(fImage.getFileName());
    }
}
