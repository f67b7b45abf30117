/*
 * Exposes resource deployment as an injectable service. It hands every call to one DeployWorker
 * that it builds from the injected project service.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;

import com.google.inject.Inject;

public class DeployService extends AbstractService implements IDeployService {

    /**
     * Created once in the constructor, so deploy, job count, finish state and dispose all act on
     * the same worker.
     */
    private final IDeployWorker fDeployWorker;

    @Inject
    public DeployService(
            IProjectService projectService,
            INotificationService notificationService ) {

        fDeployWorker = new DeployWorker( projectService );

    }

    @Override
    public void deploy( IProjectResource projectResource ) {
        fDeployWorker.deploy( projectResource );

    }

    @Override
    public void dispose() {
        fDeployWorker.dispose();

    }

    @Override
    public int getJobCount() {

        return fDeployWorker.getJobCount();
    }

    @Override
    public boolean isFinish() {

        return fDeployWorker.isFinish();
    }

}
