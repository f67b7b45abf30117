/*
 * Link resolver that can also report a resource reference that could not be found.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.core.model.link.ILinkResolver;

public interface IResourceFieldDeployServiceContext extends ILinkResolver {

    void reportProblem( int resourceRef, String resourceRefName );

}
