/*
 * Resolves a template key to text by asking several services in a fixed order and returning the
 * first non-null answer. The order is design texts in the current project's language, then
 * resource fields (which may also deploy a resource), then field methods, and last plain fields.
 * The null result of the last service is passed through, so a key no service knows yields null.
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

public class SubstitutionService extends AbstractService implements ISubstitutionService {

	private final IFieldService fFieldService;
	private final IDesignTextService fDesignTextService;
	private final IProjectService fProjectService;
	private final IResourceFieldDeployService fFieldResourceDeployService;
	private final IFieldMethodService fFieldMethodService;

	@Inject
	public SubstitutionService(IFieldService fieldService, IDesignTextService designTextService,
			IProjectService projectService, IResourceFieldDeployService fieldResourceDeployService,
			IFieldMethodService fieldMethodService) {
		fFieldService = fieldService;
		fDesignTextService = designTextService;
		fProjectService = projectService;
		fFieldResourceDeployService = fieldResourceDeployService;
		fFieldMethodService = fieldMethodService;
	}

	public void dispose() {
	}

	/**
	 * Order sets precedence: when two services know the same key, the earlier one wins. For
	 * example, a design text hides a field of the same name.
	 */
	public String substitute(String key, IFreemarkerContext freemarkerContext, IGeneratorContext context) {
		String result = fDesignTextService.substitute(key,
				fProjectService.getCurrentProject().getProjectLanguage());
		if (result != null) {
			return result;
		}
		// Can deploy a resource as a side effect, so it runs only when no design text matched.
		result = fFieldResourceDeployService.substituteAndDeploy(new PageResourceFieldDeployServiceContext(context),
				key);
		if (result != null) {
			return result;
		}
		result = fFieldMethodService.substitute(key, freemarkerContext, context);
		if (result != null) {
			return result;
		}
		// Last fallback; its result is returned as is, including null.
		return fFieldService.substitute(key);
	}

}
