/*
 * Represents a named icon as an image source, identified only by its name: equality, hashing, key,
 * label and alt text all use it. The source URL comes from IImageService unless a URL is passed
 * in. Names are built from the usage id, the prefix and the icon name, and the generate extension
 * is taken from the name's extension. Deployment and thumbnails go through IDeployService. Unlike
 * resource-backed sources, the reported size is fixed and isIcon is true.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.handle.ImageGenerator;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ImageService;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.net.URL;

import org.eclipse.swt.graphics.Point;

public final class IconImageSource implements IImageSource
{
    /**
     * Edge length that getSize reports for every icon, regardless of the icon file's actual
     * pixels.
     */
    public static final int ICON_SIZE = 128;

    private final String    fName;
    private final URL       fUrl;


    public IconImageSource(String name)
    {
        // Resolves the icon URL through IImageService once, at construction.
        this(name, InjectorProvider.getInstance(IImageService.class).getIconUrl(name));
    }

    public IconImageSource(String name, URL url)
    {
        fName = name;
        fUrl = url;
    }

    @Override
    public void apply(IUpdateTransaction trx, IImageUsage usage)
    {
        // Stores the icon name in the string slot with -1 in the numeric slot, marking the usage
        // as icon-based.
        usage.changeImageSource(trx, "IconTypeId", -1, fName);
    }

    @Override
    public void deploy(ImageUsageHandle handle, boolean sync)
    {
        InjectorProvider.getInstance(IDeployService.class).deploy(handle, sync);
    }

    @Override
    public void deployDefaultResource()
    {
        // keine Default-Deploy-Resource
    }

    @Override
    public void deployIfNotExists(ImageUsageHandle handle, boolean sync)
    {
        InjectorProvider.getInstance(IDeployService.class).deployIfNotExists(handle, sync);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        final IconImageSource other = (IconImageSource) obj;
        // Two icons with null names compare equal; otherwise the names must match exactly,
        // consistent with hashCode.
        if (fName == null)
        {
            if (other.fName != null) return false;
        }
        else if (!fName.equals(other.fName)) return false;

        return true;
    }

    /**
     * The composer path is the project's image destination directory joined with the same relative
     * name that getFilesystemName produces.
     */
    @Override
    public String getComposerPicName(String imagePrefix, int targetImageId)
    {
        return InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getImageDestDir() + File.separator
                + getFilesystemName(imagePrefix, targetImageId);
    }

    @Override
    public String getDefaultAltText()
    {
        return fName;
    }

    /**
     * Usage 12 with prefix "s_" and icon "home.png" gives "12", then the platform separator, then
     * "s_home.png". Unlike in AbstractImageSource, the name is not normalized.
     */
    @Override
    public String getFilesystemName(String prefix, int usageId)
    {
        // TODO Timestamp noetig?
        return usageId + File.separator + getCompleteImageName(prefix);
    }

    @Override
    public IResourceService.GenerateExtension getGenerateExtension()
    {
        // The output type follows the icon name's own extension, mapped by ImageService.
        return ImageService.getExtension(FileIO.extractExtension(fName));
    }

    @Override
    public IImageGenerator getImageGenerator()
    {
        return new ImageGenerator();
    }

    @Override
    public String getKey()
    {
        return fName;
    }

    @Override
    public String getLabel()
    {
        return fName;
    }

    /**
     * Same layout as getFilesystemName but always with a forward slash, for example
     * "12/s_home.png".
     */
    @Override
    public String getServerName(String prefix, int usageId)
    {
        // TODO timestamp noetig?
        return usageId + "/" + getCompleteImageName(prefix);
    }

    @Override
    public Point getSize()
    {
        return new Point(ICON_SIZE, ICON_SIZE);
    }

    @Override
    public URL getSourceUrl()
    {
        return fUrl;
    }

    @Override
    public ThumbnailFuture getThumbnail(IThumbnailRunnable runnable, ImageUsageHandle usage)
    {
        return InjectorProvider.getInstance(IDeployService.class).getThumbnail(runnable, usage);
    }

    @Override
    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((fName == null) ? 0 : fName.hashCode());
        return result;
    }

    @Override
    public boolean isIcon()
    {
        return true;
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
        return true;
    }

    @Override
    public boolean supportsSetDefault()
    {
        return true;
    }

    @Override
    public boolean supportsSizePatch()
    {
        return true;
    }


    /**
     * Concatenates the prefix and the icon name without any separator.
     */
    private CharSequence getCompleteImageName(String prefix)
    {
        return prefix + fName;
    }
}
