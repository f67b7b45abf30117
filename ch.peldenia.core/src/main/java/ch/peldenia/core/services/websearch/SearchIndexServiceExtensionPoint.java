package ch.peldenia.core.services.websearch;

import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search index service of the core: hands every call on to the search index services that
 * plug-ins contribute to the extension point {@value #EXTENSION_POINT_ID}. Without a contribution
 * there is no search index, and every call does nothing.
 */
public final class SearchIndexServiceExtensionPoint extends AbstractService implements ISearchIndexService {

	private static final String EXTENSION_POINT_ID = "ch.peldenia.core.searchIndexService";

	/**
	 * Filled on first use, so that the contributing plug-ins are only started when a website is
	 * generated.
	 */
	private List<ISearchIndexService> fServices;

	@Override
	public void beginUpdate() {
		for (final ISearchIndexService service : getServices()) {
			service.beginUpdate();
		}
	}

	@Override
	public void dispose() {
		// Services that were never created need no disposing.
		if (fServices == null) {
			return;
		}
		for (final ISearchIndexService service : fServices) {
			service.dispose();
		}
	}

	@Override
	public void endUpdate(final IProject project) {
		for (final ISearchIndexService service : getServices()) {
			service.endUpdate(project);
		}
	}

	@Override
	public boolean isFinish() {
		for (final ISearchIndexService service : getServices()) {
			if (!service.isFinish()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void update(final IGeneratorContext context, final IHtmlPageContent page, final String content) {
		for (final ISearchIndexService service : getServices()) {
			service.update(context, page, content);
		}
	}

	private synchronized List<ISearchIndexService> getServices() {
		if (fServices == null) {
			final List<ISearchIndexService> services = new ArrayList<ISearchIndexService>();
			ExtensionPointHelper.instantiateAll(EXTENSION_POINT_ID, services, ISearchIndexService.class);
			fServices = services;
		}
		return fServices;
	}

}
