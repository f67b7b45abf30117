/*
 * Freemarker method deployFileBundle(id, destination) that asks the file bundle service to deploy
 * the bundle named by the first argument to the destination given in the second.
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

public class DeployFileBundle implements TemplateMethodModel {

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) throws TemplateModelException {
		if (arguments.size() != 2) {
			throw new TemplateModelException(
					"deployFileBundle takes two arguments: fileBundleId and destination");
		}
		IFileBundleService service = InjectorProvider
				.getInstance(IFileBundleService.class);
		FileBundle fileBundle = new FileBundle((String) arguments.get(0),
				(String) arguments.get(1));
		service.deploy(fileBundle);
		// The call is made for its side effect; the empty string lets it stand in a template
		// without adding output.
		return "";
	}

}
