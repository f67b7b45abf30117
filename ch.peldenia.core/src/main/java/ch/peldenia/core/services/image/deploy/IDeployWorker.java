/*
 * Operations DeployService forwards to its worker: running an image job, deploying a project
 * resource, plain copies, job count, completion check and disposal.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;

interface IDeployWorker
{
    void deploy(IProjectResource projectResource);

    void dispose();

    void execute(IImageJob job);

    int getJobCount();

    boolean isFinish();

    void simpleDeploy(ImageUsageHandle handle);

    void simpleDeployIfNotExists(ImageUsageHandle handle, boolean sync);
}
