package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.generator.html.internal.IContextProvider;
import ch.peldenia.core.util.freemarker.PageFieldWriterContext;

import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * Method model for the freemarker script that generates a template of the current
 * design into a file. The method needs the name of the template and the
 * destination path.
 */
public class GenerateExternalTemplate extends AbstractMethodModel {

	/**
	 * Default constructor.
	 * 
	 * @param provider
	 *            the context provider
	 */
	public GenerateExternalTemplate(IContextProvider provider) {
		super(provider);
	}

	@Override
	public Object exec(List args) throws TemplateModelException {
		if (args.size() != 2) {
			throw new TemplateModelException(
					"This function needs two arguments: "
							+ "templateName and destinationPath.");
		}
		String templateName = (String) args.get(0);
		String destinationPath = (String) args.get(1);
		generateTemplate(templateName, destinationPath);
		// The output goes to the file at destinationPath; the empty string leaves the calling
		// template's output unchanged.
		return "";
	}

	/**
	 * The current freemarker context is used to generate a new custom template to
	 * generate static contents like CSS files etc.
	 * 
	 * @param templateName
	 *            name of template
	 * @param destinationPath
	 *            is the path where to generated file is stored.
	 */
	public void generateTemplate(String templateName, String destinationPath) {
		// The same freemarker context processes the template and, together with the generator
		// context, replaces fields while writing, so the file is built from the current model.
		IReadeableStream process = getFreemarkerContext().process(templateName);
		process.writeCharactersToFileAndReplaceFields(PageFieldWriterContext.create(
				getFreemarkerContext(), getGeneratorContext()), destinationPath);
	}

}
