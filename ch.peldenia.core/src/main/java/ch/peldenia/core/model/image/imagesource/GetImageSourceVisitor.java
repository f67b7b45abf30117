/*
 * Turns a resource id into the matching image source by loading the project resource from the
 * "Resource" repository and dispatching on its kind through the visitor callbacks. One shared
 * visitor instance is used. Each visit method stores its source in fResult, which createSource
 * reads right after accept returns.
 */
package ch.peldenia.core.model.image.imagesource;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceVisitor;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

public class GetImageSourceVisitor implements IResourceVisitor
{
    private static final GetImageSourceVisitor sInstance = new GetImageSourceVisitor();

    private IImageSource                       fResult;


    public static IImageSource createSource(int resourceId)
    {
        IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Resource");

        IProjectResource projectResource = resourceRepo.get(resourceId);
        // An unknown id yields a NullImageSource instead of an exception.
        if (projectResource == null)
        {
            return new NullImageSource();
        }

        // Reads fResult from the visitor that accept returns; the matching visit method has just
        // set it.
        return projectResource.accept(sInstance).fResult;
    }


    public IImageSource getResult()
    {
        return fResult;
    }

    @Override
    public void visitAnimGif(IProjectResource projectResource)
    {
        // AnimGif and Flash sources receive the current project's default image path for their
        // placeholder picture.
        fResult = new AnimGifSource(projectResource, InjectorProvider.getInstance(IFileProjectService.class).getCurrentProject()
                .getDefaultImagePath());
    }

    @Override
    public void visitFlash(IProjectResource projectResource)
    {
        fResult = new FlashSource(projectResource, InjectorProvider.getInstance(IFileProjectService.class).getCurrentProject()
                .getDefaultImagePath());
    }

    @Override
    public void visitImage(IProjectResource projectResource)
    {
        fResult = new ImageSource(projectResource);
    }

    @Override
    public void visitUndefined(IProjectResource projectResource)
    {
        Assert.notSupported();
    }
}
