/*
 * Imports files from URLs into the current project's resource directory and records each as a
 * project resource inside an update transaction. importResource derives a destination file from
 * the URL and looks up any resource already stored there. Depending on that resource's state, it
 * creates a new one, replaces its file, or resurrects it, consulting the decision context where a
 * choice is needed. createResourceData copies the file according to its extension and stores the
 * size as XML data. The service also lists media for categories, collects the usages of a
 * resource, and caches the bundle's icon list in fIcons.
 */
package ch.peldenia.core.services.resource;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.model.resource.internal.ResourceCategoryRelation;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.repository.link.download.IDownloadLinkRepo;
import ch.peldenia.core.repository.resource.ICategoryRepo;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.IDecisionContext.Answer;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.IconElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;
import ch.peldenia.core.ui.views.resource.operations.RessurectResourceOperation;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.xml.XmlHelper;

import com.brooksandrus.utils.swf.SWFReader;
import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

public class ResourceService extends AbstractService implements IResourceService {
	private final IFileProjectService fFileProjectService;
	private final ISearchService fSearchService;
	private final IProjectService fProjectService;
	/**
	 * Null when the icons bundle is not installed; only getIcons depends on it and asserts it.
	 */
	private final Bundle fIconBundle = Platform.getBundle("ch.peldenia.icons"); //$NON-NLS-1$
	/**
	 * Icon cache: null until the first getIcons call, after which that same list instance is
	 * returned on every call.
	 */
	private ArrayList<IMediaElement> fIcons;
	private final IRepoRegistry fRepoRegistry;

	@Inject
	public ResourceService(final IFileProjectService fileProjectService,
			final ISearchService searchService,
			final IProjectService projectService, IRepoRegistry repoRegistry) {
		fFileProjectService = fileProjectService;
		fSearchService = searchService;
		fProjectService = projectService;
		fRepoRegistry=repoRegistry;
	}

	@Override
	public boolean copyFavicon(final String path) {
		// The file is validated by loading it as an SWT image and disposing it at once; any
		// failure returns false before anything is copied.
		try {
			new Image(Display.getCurrent(), path).dispose();
		} catch (final Exception e) {
			return false;
		}
		FileIO.binaryCopy(new File(path), new File(fFileProjectService.getCurrentProject().getFaviconLocation()));
		return true;
	}

	@Override
	public void deleteGenFavicon() {
		new File(fFileProjectService.getCurrentProject()
				.getFaviconGenLocation()).delete();
	}

	@Override
	public void dispose() {
		// nothing happens here
	}

	@Override
	public IProjectResource getExistingResourceFromURL(final URL url) {
		// Computes the same destination as determineResourceStatus, so this finds the resource
		// that importing this URL would collide with.
		final File destLocation = new File(getResourcePath(), getNormalizedFileName(url));
		return getResourceByDestLocation(destLocation);
	}

	@Override
	public List<IMediaElement> getIcons() {
		if (fIcons != null) {
			return fIcons;
		}
		Assert.assertStateNotNull(fIconBundle, "icons-Bundle not found"); //$NON-NLS-1$
		try {
			fIcons = new ArrayList<IMediaElement>();
			final URL index=fIconBundle.getResource("index.wif"); //$NON-NLS-1$
			Assert.assertStateNotNull(index,"index.wif not found");//$NON-NLS-1$
	 		final BufferedReader reader = new BufferedReader(new InputStreamReader(index.openStream()));
			String resPath;
			// Each line of index.wif is treated as a bundle-relative path and becomes one
			// IconElement, in file order.
			for (resPath = reader.readLine(); resPath != null; resPath = reader.readLine()) {
				fIcons.add(new IconElement(resPath, fIconBundle.getResource(resPath)));
			}
			reader.close();
			return fIcons;
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public List<IMediaElement> getResourcesForCategory(
			ICategory category, IMediaDisplayFilter filter) {
		// The special categories are tested in the order root, icon, unused; only ordinary
		// categories reach the descendant walk below.
		if (category.isRoot()) {
			return getRootResources(filter);
		}
		if (category.isIcon()) {
			return getIconResources(filter);
		}
		if (category.isUnused()) {
			return getUnusedResources(filter);
		}
		
		// A set removes elements found in several descendant categories; the returned list
		// therefore has no defined order.
		HashSet<IMediaElement> result=new HashSet<IMediaElement>();
		for (ICategory currentCategory : getCategoryRepo().getDescendantCategories(category)) {
			result.addAll(getResourcesForThisCategory(currentCategory, filter));
		}
		return new ArrayList<IMediaElement>(result);
	}	
	
	public String getSourceLocation(final String fileSystemName) {
		// For example, resource path "/p/res" and name "a.png" give "/p/res/a.png" with a '/'
		// separator; a null resource path becomes the text "null".
		return new StringBuilder(String.valueOf(fFileProjectService.getCurrentProject().getResourcePath())).append(File.separator)
				.append(fileSystemName).toString();
	}

	@Override
	public List<IEntity> getUsagesList(final IProjectResource projectResource) {
		final List<IEntity> references = new ArrayList<IEntity>();
		{
			// Image usages are looked up by the resource object and download links by its id;
			// image usages come first in the list.
			for (final IImageUsage usage : getImageUsageRepo().getAliveReferences(projectResource)) {
				references.add(usage);
			}
		}
		{
			for (final IEntity link : getDownloadLinkRepo().getAliveReferences(projectResource.getId())) {
				references.add(link);
			}
		}
		return references;
	}

	@Override
	public List<IEntity> getUsagesList(final String iconName) {
		final List<IEntity> references = new ArrayList<IEntity>();
		{
			for (final IImageUsage usage : getImageUsageRepo().getAliveReferences(iconName)) {
				references.add(usage);
			}
		}
		return references;
	}

	@Override
	public IProjectResource importResource(final IUpdateTransaction transaction,
			final URL url, final IDecisionContext context, ICategory category) {

		// Decision table: no resource yields a new one; an alive resource with its file present
		// asks the context; an alive resource whose file is gone is silently refilled; a deleted
		// resource asks whether to resurrect. A null return means the user aborted.
		final ResourceStatus status = determineResourceStatus(url);

		if (!status.existsResource()) {
			return createResource(transaction, url, category, status.getDestLocation());
		} else if (status.isResourceAlive() && status.existsFile()) {
			return handleReplace(transaction, url, context, category, status);
		} else if (status.isResourceAlive() && !status.existsFile()) {
			replaceResource(transaction, url, status.getDestLocation(), status.getResource());
			return status.getResource();
		} else if (!status.isResourceAlive()) {
			return handleRessurect(transaction, url, context, category, status);
		} else {
			throw new IllegalStateException("Unknown state of the resource."); //$NON-NLS-1$
		}
	}

	@Override
	public boolean isReferenced(final IProjectResource projectResource) {
		// Returns true at the first usage whose search path is active; a resource with no usages
		// is unreferenced.
		final List<IEntity> references = getUsagesList(projectResource);
		for (final IEntity currUsage : references) {
			if (fSearchService.getPath(currUsage).isActive()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeResourceFromFilesystem(final IProjectResource projectResource) {
		InjectorProvider.getInstance(IImageService.class).removeImageFromFilesystem(projectResource);
	}

	@Override
	public boolean resourceExists(final String path) {
		return false;
	}

	/**
	 * The file is copied before its size is read. Width and height come from the copy, not from
	 * the source URL's path. If reading fails, the copy stays and the exception is rethrown
	 * unchecked.
	 */
	private ResourceData createFlash(final URL url, final File destLocation) {
		FileIO.binaryCopy(url, destLocation);
		Point point = null;
		try {
			final SWFReader reader = new SWFReader(destLocation.getAbsolutePath());
			point = new Point(reader.getWidth(), reader.getHeight());
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
		return new ResourceData(ResourceType.swf, destLocation.getName(), destLocation.getName(), toXmlString(point));
	}

	private ResourceData createGif(final URL url, final File destLocation) {
		// The GIF type (animated or not) is read from the source URL, while the size is read from
		// the copied file.
		FileIO.binaryCopy(url, destLocation);
		Point size=ImageUtil.getSize(destLocation.getAbsolutePath());
		return new ResourceData(handleAnimGif(url), destLocation
				.getName(),destLocation.getName(), toXmlString(size));
	}

	private ResourceData createImage(final URL url, final File destLocation,
			final ResourceType resourceType) {
		// The thumbnail is built from the source URL and named after the destination file plus
		// ".png", e.g. "a.jpg" gives "<thumbnailDir>/a.jpg.png".
		ImageUtil.createThumbnail(url, new File(createThumbnailPath(destLocation.getName())));
		FileIO.binaryCopy(url, destLocation);
		Point size=ImageUtil.getSize(destLocation.getAbsolutePath());
		return new ResourceData(resourceType, destLocation.getName(), destLocation
					.getName(), toXmlString(size));
	}

	private IProjectResource createResource(final IUpdateTransaction transaction, final URL url, final ICategory category,
			final File destLocation) {
		// The resource is created at a unique location derived from destLocation, not necessarily
		// at destLocation itself.
		final File uniqueDestLocation = FileIO.computeUniqueFileLocation(destLocation);
		final IProjectResource result = createResourceData(url, uniqueDestLocation).createResource();
		// The resource is saved first; the category relation is built from its id and saved in the
		// same transaction.
		transaction.save(result);
		// A null category, or one that does not accept resources, leaves the resource
		// uncategorised but still saved.
		if(category==null){
			return result;
		}else if(!category.canAddResource()){
			return result;
		}else{
			IEntity relation=ResourceCategoryRelation.create(result.getId(), category.getId());
			transaction.save(relation);
		}
		return result;
	}

	private ResourceData createResourceData(final URL url, final File destLocation) {
		// Makes sure the resource directory exists before any of the copy methods write into it.
		getResourcePath().mkdirs();
		final String extension = FileIO.extractExtension(url.getFile());
		// Extensions are compared case-sensitively, so "PNG" or "JPEG" fall through to
		// createUndefined.
		if (extension.equals("png")) { //$NON-NLS-1$
			return createImage(url, destLocation, ResourceType.png);
		} else if (extension.equals("jpg")) { //$NON-NLS-1$
			return createImage(url, destLocation, ResourceType.jpg);
		} else if (extension.equals("bmp")) { //$NON-NLS-1$
			return createImage(url, destLocation, ResourceType.bmp);
		} else if (extension.equals("gif")) { //$NON-NLS-1$
			return createGif(url, destLocation);
		} else if (extension.equals("swf")) { //$NON-NLS-1$
			return createFlash(url, destLocation);
		}
		return createUndefined(url, destLocation);
	}

	private String createThumbnailPath(final String name) {
		return new StringBuilder(fFileProjectService.getCurrentProject().getImageThumbnailDir())
				.append(File.separatorChar).append(name).append(".") //$NON-NLS-1$
				.append("png") //$NON-NLS-1$
				.toString();
	}

	private ResourceData createUndefined(final URL url, final File destLocation) {
		FileIO.binaryCopy(url, destLocation);
		// An empty map means undefined resources carry no width or height data.
		final HashMap<String, String> map = new HashMap<String, String>();
		return new ResourceData(ResourceType.undefined, destLocation
				.getName(),destLocation.getName(), XmlHelper.mapToString(map));
	}

	private ResourceStatus determineResourceStatus(final URL url) {
		final File destLocation = new File(getResourcePath(),
				getNormalizedFileName(url));
		final IProjectResource projectResource = getResourceByDestLocation(destLocation);
		return new ResourceStatus(projectResource, destLocation);
	}

	private ICategoryRepo getCategoryRepo() {
		return (ICategoryRepo) fRepoRegistry.getRepo("Category");
	}
	
	private IDownloadLinkRepo getDownloadLinkRepo() {
		return (IDownloadLinkRepo) fRepoRegistry.getRepo("DownloadLink");
	}

	private List<IMediaElement> getIconResources(IMediaDisplayFilter filter) {
		if(filter.includeIcons()){
			return getIcons();
		}
		return new ArrayList<IMediaElement>();
	}
	
	private IImageUsageRepo getImageUsageRepo() {
		return (IImageUsageRepo) fRepoRegistry.getRepo("ImageUsage");
	}
	
	private String getNormalizedFileName(final URL url) {
		// File URLs are reduced to their name, while other protocols such as http keep their path;
		// the normalised name then decides the destination file.
		final boolean keepPath = !url.getProtocol().startsWith("file"); //$NON-NLS-1$
		return GeneratorUtil.normalizeImageName(keepPath, url.getFile());
	}

	private IProjectResource getResourceByDestLocation(final File destLocation) {
		// The repository is fetched through InjectorProvider's registry rather than the injected
		// fRepoRegistry.
		IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Resource");
		return resourceRepo.getResource(destLocation);
	}

	private File getResourcePath() {
		return new File(fFileProjectService.getCurrentProject()
				.getResourcePath());
	}

	private IResourceRepo getResourceRepo() {
		return (IResourceRepo) fRepoRegistry.getRepo("Resource");
	}

	private List<IMediaElement> getResourcesForThisCategory(
			ICategory category, IMediaDisplayFilter filter) {
		return getResourceRepo().selectResourcesForCategory(category.getId(),filter);
	}
	
	private List<IMediaElement> getRootResources(IMediaDisplayFilter filter) {
		ArrayList<IMediaElement> result=new ArrayList<IMediaElement>();
		result.addAll(getResourceRepo().selectAllResources(filter));
		// Root lists every resource matching the filter except those in the project's internet
		// category; removal relies on IMediaElement equality.
		result.removeAll(getResourcesForThisCategory(fProjectService.getCurrentProject().getInternetCategory(), filter));
		return result;
	}
	
	private List<IMediaElement> getUnusedResources(IMediaDisplayFilter filter) {
		List<IMediaElement> result=new ArrayList<IMediaElement>();
		List<IProjectResource> resources = getResourceRepo().selectAllResources();
		// Each resource runs a full usage lookup in isReferenced before the filter is applied, so
		// cost grows with resources times usages.
		for (IProjectResource projectResource : resources) {
			if(!isReferenced(projectResource)&&filter.include(projectResource)){
				result.add(new ResourceElement(projectResource));
			}
		}
		return result;
	}

	private ResourceType handleAnimGif(final URL url) {
		return ResourceType.getTypeForGifFile(url);
	}

	private IProjectResource handleReplace(final IUpdateTransaction transaction, final URL url,
			final IDecisionContext context, ICategory category, final ResourceStatus status) {
		// abort returns null and changes nothing; replace refills the existing resource and
		// returns it; newImport creates a second resource at a unique location beside the old one;
		// any other answer throws.
		final Answer answer = context.mustResourceBeReplaced(url);
		if (answer.equals(Answer.abort)) {
			return null;
		}
		if (answer.equals(Answer.replace)) {
			replaceResource(transaction, url, status.getDestLocation(), status.getResource());
			return status.getResource();
		} else if (answer.equals(Answer.newImport)) {
			return createResource(transaction, url, category, status.getDestLocation());
		} else {
			throw new IllegalStateException("can not handle answer " + answer); //$NON-NLS-1$
		}
	}

	private IProjectResource handleRessurect(final IUpdateTransaction transaction, final URL url,
			final IDecisionContext context, ICategory category, final ResourceStatus status) {
		// Same answers as handleReplace, except that replace here means resurrecting the deleted
		// resource before refilling it.
		final Answer answer = context.mustResourceBeRessurected(url);
		if (answer.equals(Answer.abort)) {
			return null;
		}
		if (answer.equals(Answer.replace)) {
			resurrectResource(transaction, url, status.getDestLocation(), status.getResource());
			return status.getResource();
		} else if (answer.equals(Answer.newImport)) {
			return createResource(transaction, url, category, status.getDestLocation());
		} else {
			throw new IllegalStateException("can not handle answer " + answer); //$NON-NLS-1$
		}
	}

	private void replaceResource(final IUpdateTransaction transaction, final URL url,
			final File destLocation, final IProjectResource projectResource) {
		// The old files are removed before the new copy is written to the same destLocation; the
		// resource's data is then updated and a "resourceFileChanged" notification sent.
		if (projectResource.isDeleted())
			throw new IllegalArgumentException("can not handle a deleted resource"); //$NON-NLS-1$
		removeResourceFromFilesystem(projectResource);
		final ResourceData resourceData = createResourceData(url, destLocation);
		projectResource.changeData(transaction, resourceData.getData());
		transaction.notifyChange(projectResource, "resourceFileChanged",
				projectResource);

		// Now we need to delete the generated image in _pics
		final IGeneratorService generatorService = InjectorProvider
				.getInstance(IGeneratorService.class);
		// Generated output for the resource lives under "_pics/<id>", e.g. "_pics/42" for id 42;
		// cleaning it drops images made from the old file.
		StringBuilder picsPath = new StringBuilder("_pics").append(File.separator).append(projectResource.getId());
		generatorService
				.cleanProjectGeneratorPath(picsPath.toString());

		// We also need to redeploy the image usages of this resource
		final IImageUsageRepo usageRepo = (IImageUsageRepo) InjectorProvider
				.getInstance(IRepoRegistry.class).getRepo("ImageUsage");
		final List<IImageUsage> aliveReferences = usageRepo
				.getAliveReferences(projectResource);
		// Each alive image usage is redeployed against the new file and reported with
		// "visiblePropertiesChanged".
		for (final IImageUsage element : aliveReferences) {
			final ImageUsageHandle handle = element.getHandle();
			handle.deploy();
			transaction.notifyChange(element, "visiblePropertiesChanged",
					element);
		}

	}

	private void resurrectResource(final IUpdateTransaction transaction, final URL url,
			final File destLocation, final IProjectResource projectResource) {
		// Only deleted resources are accepted; the resurrect operation runs through the workbench
		// with the resource view's undo context.
		if (projectResource.isAlive()) {
			throw new IllegalArgumentException("can not handle living resource"); //$NON-NLS-1$
		}
		PeldeniaWorkbench.executeOperation(new RessurectResourceOperation(projectResource), InjectorProvider.getInstance(IUndoService.class).getContextForPart("ch.peldenia.resource.view")); //$NON-NLS-1$
		// replaceResource rejects deleted resources, so the operation above must have restored
		// this one before this call.
		replaceResource(transaction, url, destLocation, projectResource);
	}

	/**
	 * For example, Point(640, 480) becomes a map with width "640" and height "480", serialised by
	 * XmlHelper.
	 */
	private String toXmlString(final Point size) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("width", Integer.toString(size.x)); //$NON-NLS-1$
		map.put("height", Integer.toString(size.y)); //$NON-NLS-1$
		return XmlHelper.mapToString(map);
	}

}
