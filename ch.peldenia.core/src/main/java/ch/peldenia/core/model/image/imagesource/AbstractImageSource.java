/*
 * Supplies the shared behaviour of image sources backed by a project resource. Identity, labels,
 * size and source URL all come from the wrapped resource, and equality and hashing use its id.
 * Subclasses supply only the complete image name, which getFilesystemName and getServerName
 * normalize and place under a usage-id directory. The file location is resolved once through
 * IImageService in the constructor and is later served by getSourceUrl.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.util.assertion.Assert;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.graphics.Point;

public abstract class AbstractImageSource implements IImageSource
{
    protected IProjectResource fProjectResource;
    protected String           fLocation;


    public AbstractImageSource(IProjectResource projectResource)
    {
        Assert.notNull(projectResource);

        fProjectResource = projectResource;
        // The location is captured once here, and getSourceUrl builds its URL from this stored
        // value instead of asking the service again.
        fLocation = InjectorProvider.getInstance(IImageService.class).getLocation(fProjectResource);
    }

    @Override
    public void apply(IUpdateTransaction trx, IImageUsage usage)
    {
        // Records the usage as resource-backed: the resource id goes in the numeric slot and the
        // string slot is left empty.
        usage.changeImageSource(trx, "Resource", fProjectResource.getId(), "");
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Because the test is instanceof, different subclasses compare equal when they wrap the
        // same resource id.
        if (!(obj instanceof AbstractImageSource)) return false;

        return getKey().equals(((AbstractImageSource) obj).getKey());
    }

    @Override
    public String getDefaultAltText()
    {
        return fProjectResource.getName();
    }

    /**
     * For usage 7 this yields "7", then the platform separator, then the normalized name, whereas
     * getServerName always uses a forward slash.
     */
    @Override
    public String getFilesystemName(String prefix, int usageId)
    {
        // TODO timestamp nötig?
        return "" + usageId + File.separatorChar + getNormalizedCompleteImageName(prefix);
    }

    @Override
    public Integer getKey()
    {
        return fProjectResource.getId();
    }

    @Override
    public String getLabel()
    {
        return fProjectResource.getName();
    }

    @Override
    public String getServerName(String prefix, int usageId)
    {
        // TODO timestamp nötig?
        // normalizeFileNameWithExtension nötig?
        return usageId + "/" + getNormalizedCompleteImageName(prefix);
    }

    @Override
    public Point getSize()
    {
        return fProjectResource.getSize();
    }

    @Override
    public URL getSourceUrl()
    {
        try
        {
            return new URL("file:///" + getLocation());
        }
        catch (MalformedURLException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int hashCode()
    {
        final int PRIME = 31;
        int result = 1;
        // Hashes the same key that equals compares, giving 31 plus the key's hash, so equal
        // sources hash alike.
        result = PRIME * result + ((fProjectResource == null) ? 0 : getKey().hashCode());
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
    public String toString()
    {
        return "Resource: " + fProjectResource.getFileSystemName();
    }


    private String getLocation()
    {
        Assert.notNull(fLocation);

        return fLocation;
    }

    /**
     * Passes the subclass's name through GeneratorUtil.normalizeFileNameWithExtension, so
     * filesystem and server names share one normalized form.
     */
    private String getNormalizedCompleteImageName(String prefix)
    {
        return GeneratorUtil.normalizeFileNameWithExtension(getCompleteImageName(prefix));
    }

    protected abstract String getCompleteImageName(String prefix);
}
