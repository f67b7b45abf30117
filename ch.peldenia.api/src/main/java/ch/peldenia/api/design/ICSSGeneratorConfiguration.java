package ch.peldenia.api.design;

import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.util.freemarker.ITemplateLoader;
import ch.peldenia.core.util.freemarker.IWriteableStream;

/**
 * What one run of a CSS generator needs: the layout, the template and its loader, the
 * pre-processing of the raw template and the file to write.
 */
public interface ICSSGeneratorConfiguration {

	Layout getLayout();

	/**
	 * The path of the file the style sheet is written to.
	 */
	String getOutputFileName();

	ITemplateLoader getTemplateLoader();

	String getTemplatePath();

	/**
	 * Prepares the raw template text before it is parsed.
	 */
	IWriteableStream preProcess(IWriteableStream input);

}
