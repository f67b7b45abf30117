/*
 * Declares the contract for project resources: importing a URL into a category within an update
 * transaction, with an IDecisionContext settling conflicts. It also covers lookups by URL or path,
 * per-category and icon listings, usage and reference checks, filesystem removal and favicon
 * copying.
 */
package ch.peldenia.core.services.resource;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.util.model.dispose.IDisposable;

import java.net.URL;
import java.util.List;

public interface IResourceService extends IDisposable {

	/**
	 * File extensions, each with a fixed alpha flag; only png is flagged as having alpha, so jpg,
	 * swf and gif report false.
	 */
	enum GenerateExtension {
		jpg(false), png(true), swf(false), gif(false);

		boolean fHasAlpha;

		GenerateExtension(boolean hasAlpha) {
			fHasAlpha = hasAlpha;
		}

		public boolean hasAlpha() {
			return fHasAlpha;
		}
	}

	boolean copyFavicon(String path);

	void deleteGenFavicon();

	IProjectResource getExistingResourceFromURL(URL url);

	List<IMediaElement> getIcons();

	List<IMediaElement> getResourcesForCategory(ICategory category, IMediaDisplayFilter filter);

	List<IEntity> getUsagesList(IProjectResource resource);

	List<IEntity> getUsagesList(String iconName);

	/**
	 * Imports the resource at the given URL into the given category.
	 */
	IProjectResource importResource(IUpdateTransaction transaction, URL resourceToImport, IDecisionContext context,
			ICategory category);

	boolean isReferenced(IProjectResource resource);

	void removeResourceFromFilesystem(IProjectResource resource);

	boolean resourceExists(String resourcePath);
}
