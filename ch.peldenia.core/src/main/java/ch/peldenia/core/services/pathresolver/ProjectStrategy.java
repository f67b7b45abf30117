/*
 * Resolves path parts against the folder of the currently opened project and returns them as file
 * URLs. register puts one instance into a registry under the key "project". resolve fetches the
 * project service from the injector on every call, so a project must be open whenever it runs.
 */
package ch.peldenia.core.services.pathresolver;

import ch.peldenia.api.util.path.IPathResolverStrategy;
import ch.peldenia.api.util.path.IPathResolverStrategyRegistry;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.assertion.Assert;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class ProjectStrategy implements IPathResolverStrategy {

	/**
	 * Part of the Project Path
	 */
	private static final String PROJECT_ID = "project";

	public static void register(final IPathResolverStrategyRegistry registry) {
		registry.register(PROJECT_ID, new ProjectStrategy());
	}

	private ProjectStrategy() {
	}

	@Override
	public URL resolve(final String pathPart) {
		// Resolve the path to the current opened project
		final IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
		final IProject project = projectService.getCurrentProject();

		// Resolve file
		final File file = new File(project.getFileProject().getProjectPathAsFile(), pathPart);
		try {
			return file.toURI().toURL();
		} catch (final MalformedURLException e) {
			// If the file cannot become a URL, the error is logged and null is returned, so
			// callers must handle a null result.
			Assert.log(e);
			return null;
		}
	}
}
