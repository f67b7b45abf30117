/*
 * Represents an ordinary image project resource whose deployment and thumbnails both go through
 * IDeployService, with the action, cut, set-default and size-patch options all enabled. Its
 * generated name replaces the resource's own extension with the resource's generate extension. The
 * composer path points into the current project's image destination directory and uses the usage's
 * filesystem name.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.model.image.handle.IImageGenerator;
import ch.peldenia.core.model.image.handle.ImageGenerator;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.io.FileIO;

import java.io.File;

public class ImageSource extends AbstractImageSource
{
    private final String fNameWithoutExtension;


    /**
     * Loads the resource from the "Resource" repository; for an unknown id, the null result
     * reaches Assert.notNull in AbstractImageSource's constructor.
     */
    ImageSource(int resourceId)
    {
        this(((IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Resource")).get(resourceId));
    }

    ImageSource(IProjectResource projectResource)
    {
        super(projectResource);

        // The name without extension is computed once here and reused by every
        // getCompleteImageName call.
        fNameWithoutExtension = FileIO.extractFileNameWithoutExtension(fProjectResource.getName());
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
    public String getComposerPicName(String imagePrefix, int targetImageId)
    {
        // The composer path is the image destination directory plus the separator plus the
        // normalized relative name from getFilesystemName.
        return InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getImageDestDir() + File.separator
                + getFilesystemName(imagePrefix, targetImageId);
    }

    @Override
    public IResourceService.GenerateExtension getGenerateExtension()
    {
        // The output type is chosen by the resource itself, not from its file name.
        return fProjectResource.getGenerateExtension();
    }

    @Override
    public IImageGenerator getImageGenerator()
    {
        return new ImageGenerator();
    }

    @Override
    public ThumbnailFuture getThumbnail(IThumbnailRunnable runnable, ImageUsageHandle usage)
    {
        return InjectorProvider.getInstance(IDeployService.class).getThumbnail(runnable, usage);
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

    @Override
    public String toString()
    {
        return "Resource: " + fProjectResource.getFileSystemName();
    }

    /**
     * With prefix "t_", resource "photo.jpeg" and a generate extension whose name() is png, the
     * result is "t_photo.png" before AbstractImageSource normalizes it.
     */
    @Override
    protected String getCompleteImageName(String prefix)
    {
        // "extractFileNameWithoutExtension" nötig?
        return prefix + fNameWithoutExtension + "." + getGenerateExtension().name();
    }
}
