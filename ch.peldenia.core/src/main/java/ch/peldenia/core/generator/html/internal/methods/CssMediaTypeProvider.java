/*
 * Freemarker method that returns the media type for the main stylesheet: "all" when the current
 * project has a user print CSS, otherwise "screen".
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;

import freemarker.template.TemplateMethodModel;

import java.util.List;

/**
 * This methods provides the media type for the css file.
 */
public final class CssMediaTypeProvider implements TemplateMethodModel {

	private final String fMediaType;

	/**
	 * Default constructor
	 */
	public CssMediaTypeProvider() {
		// This is decided once, from the project that is current at construction; exec ignores its
		// arguments and returns the stored value.
		fMediaType = hasUserCssPrint() ? "all" : "screen";
	}

	public Object exec(List arguments) {
		return fMediaType;
	}

	private boolean hasUserCssPrint() {
		IProjectService projectService = InjectorProvider
				.getInstance(IProjectService.class);
		IProject project = projectService.getCurrentProject();
		return project.hasUserCssPrint();
	}
}
