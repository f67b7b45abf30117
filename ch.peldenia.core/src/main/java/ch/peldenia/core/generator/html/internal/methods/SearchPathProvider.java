/*
 * Freemarker method that returns the URL of the current project's search page, as resolved by the
 * generator context; its arguments are ignored.
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.internal.IContextProvider;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;

import java.util.List;

/**
 * This methods generate the path to the site search page.
 */
public final class SearchPathProvider extends AbstractMethodModel {

	public SearchPathProvider(IContextProvider contextProvider) {
		super(contextProvider);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List argumants) {
		// The project is looked up on each call rather than in the constructor, so a change of
		// current project takes effect at once.
		IProjectService projectService = InjectorProvider
				.getInstance(IProjectService.class);
		IProject project = projectService.getCurrentProject();
		INavigationPage searchPage = project.getSearchPage();
		return getGeneratorContext().getUrl(searchPage);
	}
}
