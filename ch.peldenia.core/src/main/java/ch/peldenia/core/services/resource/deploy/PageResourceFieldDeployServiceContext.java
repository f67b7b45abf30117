/*
 * Adapts a generator context to the resource field context. Link address and target resolution
 * pass straight to the wrapped context. Problem reports go to the resource problem service, filed
 * against the context's navigation page.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.resource.problem.IResourceProblemService;

public class PageResourceFieldDeployServiceContext implements
        IResourceFieldDeployServiceContext {

    private final IGeneratorContext fContext;

    public PageResourceFieldDeployServiceContext( IGeneratorContext context ) {

        fContext = context;
    }

    @Override
    public void reportProblem( int resourceRef, String resourceRefName ) {

        // The problem service is looked up from the injector on each report. Its default binding
        // is a singleton, so reports from every page collect in one place.
        IResourceProblemService service = InjectorProvider
                .getInjector()
                .getInstance( IResourceProblemService.class );

        service.missingResource( resourceRef, fContext.getNavigationPage(),
                resourceRefName );

    }

    @Override
    public String resolveLinkAdress( LinkModel link ) {
        return fContext.resolveLinkAdress( link );
    }

    @Override
    public String resolveLinkTarget( LinkModel link ) {
        return fContext.resolveLinkTarget( link );
    }

}
