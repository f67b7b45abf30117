/*
 * Default factory, used by the deploy service's no-argument constructor. Each call builds a new
 * job of the matching kind and passes the image and post action straight through.
 */
package ch.peldenia.core.services.image.deploy.internal;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.services.image.deploy.IDeployJobFactory;

public class DeployJobFactory implements IDeployJobFactory {

    public IImageJob2 createCopyJob(IDeployableImage deployable, Runnable postAction) {
        return new CopyJob(deployable,postAction);
    }

    public IImageJob2 createDeleteJob(IDeployableImage deployable, Runnable postAction) {
        return new DeleteJob(deployable,postAction);
    }

    public IImageJob2 createGenerateJob(IDeployableImage deployable, Runnable postAction) {
        return new GenerateJob(deployable,postAction);
    }
}
