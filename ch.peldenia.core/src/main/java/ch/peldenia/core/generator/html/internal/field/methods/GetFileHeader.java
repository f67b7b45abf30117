/*
 * Field method named "getFileHeader" that returns the file header built by the generator context;
 * it does not read the Freemarker context argument at all.
 */
package ch.peldenia.core.generator.html.internal.field.methods;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.field.method.IFieldMethod;

public class GetFileHeader implements IFieldMethod {

	private static final String NAME = "getFileHeader";

	@Override
	public String execute(
			@SuppressWarnings("unused") IFreemarkerContext freemarkerContext,
			IGeneratorContext generatorContext) {
		return generatorContext.buildFileHeader();
	}

	@Override
	public String getName() {
		return NAME;
	}

}
