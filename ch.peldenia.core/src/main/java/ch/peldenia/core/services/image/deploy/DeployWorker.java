/*
 * Queues deployment jobs for the current project on one PeldeniaWorker: resource copies into the
 * generator's "_downloads" folder, image jobs handed in by callers, and SimpleDeployJobs for image
 * usages. getJobCount, isFinish and dispose all report on or act on that same worker. Paths are
 * read from the current project at each call, not cached. The project service comes from the
 * constructor, while the image and file project services are fetched from InjectorProvider when
 * needed.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.io.File;

/**
 * Backed by a PeldeniaWorker instance and contains logic around the deployment of resources and documents.
 */
public class DeployWorker implements IDeployWorker
{
    private final IProjectService fProjectService;
    /**
     * All queued jobs go through this one worker, so the job count covers resource copies and
     * image deploys together.
     */
    private final PeldeniaWorker<IImageJob> fWorker = new PeldeniaWorker<IImageJob>("ImageDeployer");

    /**
     * Constructor.
     */
    public DeployWorker(IProjectService projectService)
    {
        fProjectService = projectService;
    }

    @Override
    public void deploy(IProjectResource projectResource)
    {
        // The image service is looked up on each call and supplies the absolute source path of the
        // resource.
        String sourceLocation = InjectorProvider.getInstance(IImageService.class).getLocation(projectResource);
        String destLocation = getDownloadDestLocation(projectResource);
        // FileCopyJob skips an existing destination, so a changed resource is not recopied.
        fWorker.put(new FileCopyJob(sourceLocation, destLocation));
    }

    @Override
    public void dispose()
    {
        fWorker.dispose();
    }

    @Override
    public void execute(IImageJob job)
    {
        fWorker.put(job);
    }

    public String getDefaultImagePath()
    {
        // Comes from IFileProjectService via the injector, not from the project service given to
        // the constructor.
        return InjectorProvider.getInstance(IFileProjectService.class).getCurrentProject().getDefaultImagePath();
    }

    @Override
    public int getJobCount()
    {
        return fWorker.getJobCount();
    }

    @Override
    public boolean isFinish()
    {
        return fWorker.isFinish();
    }

    @Override
    public void simpleDeploy(ImageUsageHandle handle)
    {
        Assert.assertParamNotNull(handle);

        // false: an existing image is overwritten.
        fWorker.put(new SimpleDeployJob(handle, imageDestDir(), getDefaultImagePath(), false));
    }

    @Override
    public void simpleDeployIfNotExists(ImageUsageHandle handle, boolean sync)
    {
        Assert.assertParamNotNull(handle);

        // Passes true where simpleDeploy passes false, so an image that already exists is kept.
        SimpleDeployJob job = new SimpleDeployJob(handle, imageDestDir(), getDefaultImagePath(), true);
        if (sync)
        {
            // Runs on the calling thread inside SWTHelper.runInHourGlassMode, not on the worker
            // queue. It can therefore run alongside queued jobs.
            executeSyncJob(job);
        }
        else
        {
            fWorker.put(job);
        }
    }

    String imageDestDir()
    {
        // Read on every call, so jobs created after a project switch target the new project's
        // directory.
        return fProjectService.getCurrentProject().getImageDestDir();
    }

    String imageUsageThumbnailDir()
    {
        return fProjectService.getCurrentProject().getImageUsageThumbnailDir();
    }

    private void executeSyncJob(final Runnable job)
    {
        SWTHelper.runInHourGlassMode(new Runnable()
        {
            @Override
            public void run()
            {
                job.run();
            }
        });
    }

    private String getDownloadDestLocation(IProjectResource projectResource)
    {
        // For example, generator path "gen" and name "logo.pdf" give "gen/_downloads/logo.pdf".
        return fProjectService.getCurrentProject().getGeneratorPath() + File.separator + "_downloads"
                + File.separator + projectResource.getFileSystemName();
    }

}
