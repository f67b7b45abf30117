/*
 * Freemarker method that emits a favicon link tag or an empty string; the choice is made once, in
 * the constructor, from the current project's settings and the file system.
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;

import freemarker.template.TemplateMethodModelEx;

import java.io.File;
import java.util.List;

/**
 * Generates the necessary code fragment to add a Favicon to the page.
 */
public class AddFavicon implements TemplateMethodModelEx {

	/**
	 * Stays false when the project has favicons disabled or when the configured favicon file does
	 * not exist at construction time.
	 */
	private boolean fAddFavicon = false;

	/**
	 * Default constructor
	 */
	public AddFavicon() {
		IProjectService projectService = InjectorProvider
				.getInstance(IProjectService.class);
		IProject project = projectService.getCurrentProject();
		if (!project.isFaviconEnabled()) {
			return;
		}
		// The file is checked only here, so a favicon file created later is not seen by this
		// instance.
		fAddFavicon = new File(project.getFileProject().getFaviconLocation())
				.exists();
	}

	@SuppressWarnings("unchecked")
	public Object exec(@SuppressWarnings("unused") List arguments) {
		if (!fAddFavicon) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<link rel=\"shortcut icon\" href=\"");
		// The href always ends in "/favicon.ico" under the host address path, whatever name the
		// configured file has.
		sb.append(GeneratorUtil.getHostAddressPath());
		sb.append("/favicon.ico");
		sb.append("\" type=\"image/x-icon\" />");
		return sb.toString();
	}
}
