package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.internal.IContextProvider;
import ch.peldenia.util.assertion.PeldeniaIOException;

import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * Method model for the freemarker script that processes an optional template. The
 * method needs the name of a template. If the template cannot be processed, an
 * empty string is returned.
 */
public class GenerateOptionalTemplate extends AbstractMethodModel {

	/**
	 * Default constructor.
	 * 
	 * @param provider
	 *            {@link IContextProvider}
	 */
	public GenerateOptionalTemplate(IContextProvider provider) {
		super(provider);
	}

	@Override
	public Object exec(List arguments) throws TemplateModelException {
		// Exactly one argument, the template name, is accepted.
		if (arguments.size() != 1) {
			throw new TemplateModelException(
					"Illegal number of arguments."
							+ "Usage: executeOptionalTemplate(\"DesignTemplateName.html.ftl\")");
		}
		String templateName = (String) arguments.get(0);
		// Only a PeldeniaIOException yields an empty string; any other failure during processing
		// still propagates.
		try {
			return getFreemarkerContext().process(templateName).toString();
		} catch (PeldeniaIOException e) {
			return "";
		}
	}
}
