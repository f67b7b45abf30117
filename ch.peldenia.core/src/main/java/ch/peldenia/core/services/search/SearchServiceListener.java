/*
 * Brackets each website generation with a search index update: the start begins the update, and
 * the end passes the current project to finish it. The index service is looked up on first use and
 * then reused.
 */
package ch.peldenia.core.services.search;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorServiceListener;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.websearch.ISearchIndexService;

public class SearchServiceListener extends IGeneratorServiceListener.Adapter {

	private ISearchIndexService fSearchService;

	@Override
	public void beginWebsiteGeneration() {
		getService().beginUpdate();
	}

	@Override
	public void endWebsiteGeneration() {
		IProject project = InjectorProvider.getInstance(IProjectService.class)
				.getCurrentProject();
		getService().endUpdate(project);
	}

	private ISearchIndexService getService() {
		if (fSearchService == null) {
			fSearchService = InjectorProvider
					.getInstance(ISearchIndexService.class);
		}
		return fSearchService;
	}
}
