/*
 * Contract for replacing a resource field key with generated text, using a context that resolves
 * links and reports problems.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IResourceFieldDeployService extends IDisposable {

    String substituteAndDeploy( IResourceFieldDeployServiceContext context,
            String resouceFieldKey );

}
