/*
 * Package-private contract that the deploy service delegates to, mirroring its deploy, dispose,
 * count and finish calls.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.core.model.resource.IProjectResource;

interface IDeployWorker {

    void deploy( IProjectResource projectResource );

    void dispose();

    int getJobCount();

    boolean isFinish();

}
