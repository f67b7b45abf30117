/*
 * Turns a URL string into an image usage attached to a text paragraph, and returns the new usage's
 * id. downLoadImage parses the URL and hands an ImageUsageUpdate to the data service. Inside the
 * transaction, the update first looks for a resource in the current project's internet category
 * whose name matches the URL's normalized file name, and imports the URL only when no resource
 * matches. It then builds a usage handle sized to the source and scaled by the image service. The
 * id comes back through the update's result field, which stays 0 when no resource was found or
 * imported.
 */
package ch.peldenia.paragraph.text.ui.image;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.DialogDecisionContext;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.paragraph.text.ITextParagraph;

import java.net.URL;
import java.util.List;

import org.eclipse.swt.graphics.Point;

public class Download {

    /**
     * An exception from parsing src, or one thrown out of execute, is printed to stderr and
     * reported as -1.
     */
    public static int downLoadImage(ITextParagraph paragraph, String src) {
        try {
            URL url = new URL(src);
            ImageUsageUpdate update = new ImageUsageUpdate(url, paragraph);
            IDataService dataService = InjectorProvider.getInstance(IDataService.class);
            dataService.execute(update);
            // Reads the field that run set; it is still 0 when run returned early without a
            // resource.
            return update.result;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return -1;
        }
    }

    /**
     * run returns nothing, so the created usage id is left in the package-visible result field for
     * downLoadImage to read.
     */
    private static class ImageUsageUpdate implements IUpdate {

        private final URL url;
        private final ITextParagraph paragraph;
        int result;

        ImageUsageUpdate(URL url, ITextParagraph paragraph) {
            this.url = url;
            this.paragraph = paragraph;
        }

        public void run(IUpdateTransaction transaction) {
            IProjectResource resource = getOrCreateResource(url, transaction);
            if (resource == null)
                // no resource found or imported
                return ;
            IImageSource source = ImageSourceFactory.create(resource.getId());
            Point size = source.getSize();
            // The hint starts at the source's natural size, so an 800x600 source gives
            // SizeHint(800, 600) before scaleOptimal adjusts the handle against that same size.
            ImageUsageHandle imageUsageHandle = new ImageUsageHandle(new SizeHint(size.x, size.y));
            imageUsageHandle.setSource(source);
            imageUsageHandle.setShowImage(true);
            IImageService imageService = InjectorProvider.getInstance(IImageService.class);
            imageService.scaleOptimal(imageUsageHandle, source.getSize());
            result = imageUsageHandle.createImageUsage(transaction, paragraph).getId();
        }

    }

    private static ICategory getInternetCategory() {
        IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
        return projectService.getCurrentProject().getInternetCategory();
    }

    /**
     * A name match from resourceExists is reused, so a second download of the same URL adds a
     * usage of the existing resource instead of importing it again. Otherwise the URL is imported
     * into the internet category with a fresh DialogDecisionContext, and run treats a null result
     * as nothing to do.
     */
    private static IProjectResource getOrCreateResource(URL url, IUpdateTransaction transaction) {
        IRepoRegistry rep = InjectorProvider.getInstance(IRepoRegistry.class);
        // The cast relies on the registry returning an IResourceRepo under the key "Resource".
        IResourceRepo resourceRepo = (IResourceRepo) rep.getRepo("Resource");
        int resourceId = resourceExists(url);
        if (resourceId != -1)
            return resourceRepo.get(resourceId);
        ICategory category = getInternetCategory();
        return getResourceService().importResource(transaction, url, new DialogDecisionContext(), category);
    }

    private static IResourceService getResourceService() {
        return InjectorProvider.getInstance(IResourceService.class);
    }

    /**
     * Matches by name only: url.getFile(), which is the path plus any query, is normalized by
     * GeneratorUtil.normalizeImageName and compared with each non-icon element of the internet
     * category. The first match's key is cast to Integer and returned, and -1 means no match.
     */
    private static int resourceExists(URL url) {
        String name = GeneratorUtil.normalizeImageName(true, url.getFile());
        List<IMediaElement> resources = getResourceService().getResourcesForCategory(
            getInternetCategory(), new IMediaDisplayFilter.IncludeAllResourcesExceptIcons());
        for (IMediaElement media : resources) {
            if (media.getName().equals(name)) {
                return (Integer)media.getKey();
            }
        }
        return -1;
    }

}
