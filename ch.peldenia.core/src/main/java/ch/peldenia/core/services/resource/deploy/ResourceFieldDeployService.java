/*
 * Turns a bare resource field key into generated text. It wraps the key in field syntax and lets
 * ResourceField produce the output with the caller's context.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.core.model.resource.deploy.ResourceField;
import ch.peldenia.core.services.AbstractService;

public class ResourceFieldDeployService extends AbstractService implements
        IResourceFieldDeployService {

    @Override
    public void dispose() {
        // nothing to do
    }

    @Override
    public String substituteAndDeploy(
            IResourceFieldDeployServiceContext context,
            String resourceFieldKey ) {

        // Example: key abc becomes the tag $(abc). A tag that ResourceField does not recognise
        // yields null rather than an exception, so callers must handle null.
        String tag = "$(" + resourceFieldKey + ")";
        if ( !ResourceField.isResourceField( tag ) ) {
            return null;
        }
        ResourceField field = new ResourceField( tag );
        return field.generate( context );
    }

}
