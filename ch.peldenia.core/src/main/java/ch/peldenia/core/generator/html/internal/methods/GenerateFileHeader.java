/*
 * Freemarker method that renders the template of the file header content element with the current
 * Freemarker context and returns the text; arguments are ignored.
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.generator.html.internal.IContextProvider;

import java.util.List;

public class GenerateFileHeader extends AbstractMethodModel {

	/**
	 * Default constructor.
	 * 
	 * @param provider
	 *            the context provider
	 */
	public GenerateFileHeader(IContextProvider provider) {
		super(provider);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) {
		final ContentElement fileHeader = ContentElement.fileHeader;
		// The context is fetched from the provider at call time, so the header reflects the model
		// as it is at that moment.
		final IReadeableStream process = getFreemarkerContext().process(
				fileHeader.getTemplate());

		return process.toString();
	}

}
