/*
 * Resolves a template key to text by trying four sources in a fixed order and returning the first
 * non-null result. The first source is design text in the current project's language. Next comes
 * the resource-field deploy service, given a page context built from the generator context, and
 * then field methods, which get both contexts. The field service is the last fallback, and its
 * result is returned as is.
 */
package ch.peldenia.core.services.generator;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.field.IFieldService;
import ch.peldenia.core.services.field.method.IFieldMethodService;
import ch.peldenia.core.services.language.IDesignTextService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.deploy.IResourceFieldDeployService;
import ch.peldenia.core.services.resource.deploy.PageResourceFieldDeployServiceContext;

import com.google.inject.Inject;

public class GeneratorSubstitutionService extends AbstractService implements IGeneratorSubstitutionService {

	private final IFieldService fFieldService;
	private final IDesignTextService fDesignTextService;
	private final IProjectService fProjectService;
	private final IResourceFieldDeployService fFieldResourceDeployService;
	private final IFieldMethodService fFieldMethodService;

	@Inject
	public GeneratorSubstitutionService(final IFieldService fieldService, final IDesignTextService designTextService, final IProjectService projectService, final IResourceFieldDeployService fieldResourceDeployService, final IFieldMethodService fieldMethodService) {
		fFieldService = fieldService;
		fDesignTextService = designTextService;
		fProjectService = projectService;
		fFieldResourceDeployService = fieldResourceDeployService;
		fFieldMethodService = fieldMethodService;
	}

	@Override
	public void dispose() {
	}

	@Override
	public String substitute(final String key, final IFreemarkerContext freemarkerContext, final IGeneratorContext generatorContext) {

		/* find static text */

		String result = fDesignTextService.substitute(key, fProjectService.getCurrentProject().getProjectLanguage());
		// Because earlier sources win, a key defined as design text shadows a resource field,
		// field method or field of the same name.
		if (result != null) { return result; }

		/* find resource field */

		result = fFieldResourceDeployService.substituteAndDeploy(new PageResourceFieldDeployServiceContext(generatorContext), key);
		// Only reached when no design text matched; a new page context wrapping the generator
		// context is created on each call.
		if (result != null) { return result; }

		/* find field method */

		result = fFieldMethodService.substitute(key, freemarkerContext, generatorContext);
		if (result != null) { return result; }

		/* find field */
		return fFieldService.substitute(key);
	}
}
