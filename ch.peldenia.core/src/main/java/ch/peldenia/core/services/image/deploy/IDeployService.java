package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Provides functionality to deploy documents and resources from the project to the compiled web location.
 */
public interface IDeployService extends IDisposable
{
    /**
     * Removes a deployed image.
     *
     * @param usageId of the image that gets removed
     */
    void deleteImage(int usageId);

    /**
     * Deploys an image from the project to the web location.
     *
     * @param usage contains information where to deploy the image
     * @param sync describes if the operation is synchronous or asynchronous
     */
    void deploy(ImageUsageHandle usage, boolean sync);

    /**
     * Deploys a project resource to the web location. The file is copied once and kept afterwards.
     * It is not tracked by renderingInProgress.
     */
    void deploy(IProjectResource projectResource);

    /**
     * Deploys an image just if the image is not already deployed.
     *
     * @param usage contains information where to deploy the image
     * @param sync describes if the operation is synchronous or asynchronous
     */
    void deployIfNotExists(ImageUsageHandle usage, boolean sync);

    /**
     * Returns the size of the render-job-queue.
     */
    int getJobCount();

    /**
     * Generates a new Thumbnail in a separate thread so that the call is not blocked.
     *
     * @param runnable holds a callback function that gets called when the thumbnail generation is finished
     * @param usage defines how the thumbnail should be created
     * @return a ThumbnailFuture object
     */
    ThumbnailFuture getThumbnail(IThumbnailRunnable runnable, ImageUsageHandle usage);

    /**
     * Returns true if the current deploy-job-queue is finished.
     */
    boolean isFinish();

    /**
     * Returns true if there is a rendering process active for the specified image.
     *
     * @param handle
     */
    boolean renderingInProgress(ImageUsageHandle handle);

    /**
     * Simply deploys a image, no scaling etc. is applied to the resource. The source is deployed directly one to one
     * to the destination.
     *
     * @param handle
     */
    void simpleDeploy(ImageUsageHandle handle);

    /**
     * Simply deploy a image, no scaling etc. is applied to the resource. Deployment just happens if the file does not
     * exist yet.
     *
     * @param handle
     * @param sync false if separate thread should be used
     */
    void simpleDeployIfNotExists(ImageUsageHandle handle, boolean sync);
}
