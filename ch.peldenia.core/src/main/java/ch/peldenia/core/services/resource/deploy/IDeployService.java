/*
 * Contract for queuing project resource deployments, reporting pending jobs and completion, and
 * releasing resources on dispose.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IDeployService extends IDisposable {

    void deploy ( IProjectResource ofPage );

    int getJobCount ();

    boolean isFinish ();

}
