/*
 * Declares how the deploy service gets copy, delete and generate jobs for an image. Each job
 * receives a post action to run once it has finished.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.services.image.deploy.internal.IImageJob2;

public interface IDeployJobFactory {

    public IImageJob2 createCopyJob(IDeployableImage deployable, Runnable postAction);
    public IImageJob2 createDeleteJob(IDeployableImage deployable, Runnable postAction);
    public IImageJob2 createGenerateJob(IDeployableImage deployable, Runnable postAction);
}
