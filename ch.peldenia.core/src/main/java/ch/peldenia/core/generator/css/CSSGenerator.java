package ch.peldenia.core.generator.css;

import ch.peldenia.api.design.ICSSGenerator;
import ch.peldenia.api.design.ICSSGeneratorConfiguration;
import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.ITemplate;
import ch.peldenia.core.util.freemarker.ITemplateLoader;
import ch.peldenia.core.util.freemarker.IWriteableStream;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.util.freemarker.ReadeableStream;

import freemarker.template.TemplateHashModel;

import org.apache.commons.lang.NullArgumentException;

/**
 * {@link ICSSGenerator} implementation for peldenia resources.
 *
 */
public final class CSSGenerator implements ICSSGenerator {

	/**
	 * Hold the configuration that is passed to the generator via
	 * {@link ICSSGeneratorConfiguration}.
	 */
	private final ICSSGeneratorConfiguration fConfiguration;

	/**
	 * Creates a new instance of {@link CSSGenerator}.
	 *
	 * @param configuration
	 *            a generator configuration wrapper object.
	 */
	public CSSGenerator(final ICSSGeneratorConfiguration configuration) {
		// Null is rejected at construction, so generate() can use the configuration without
		// checks.
		if (configuration == null) {
			throw new NullArgumentException("configuration"); //$NON-NLS-1$
		}

		this.fConfiguration = configuration;
	}

	@SuppressWarnings("nls")
	public void generate() {
		final ITemplateLoader templateLoader = fConfiguration.getTemplateLoader();
		// The raw template is loaded first so the pre-processor can change its text before
		// freemarker parses it.
		final IWriteableStream rawTemplate = templateLoader.getRawTemplate(fConfiguration.getTemplatePath());

		final IWriteableStream processedTemplate = fConfiguration.preProcess(rawTemplate);
		// The pre-processed text is turned back into a readable stream for the loader.
		final IReadeableStream templateStream = new ReadeableStream(processedTemplate.asWriter());

		// Loaded under the same template path, so the template keeps its name.
		final ITemplate template = templateLoader.loadTemplate(fConfiguration.getTemplatePath(), templateStream);

		// The model is collected again on each call from every contribution for the configured
		// layout.
		final IReadeableStream output = template.process(getFreemarkerModel());

		// Fields are replaced while writing to the output file.
		output.writeCharactersToFileAndReplaceFields(createCSSFieldWriterConter(), fConfiguration.getOutputFileName());
	}

	/**
	 * Creates a new Writer Context for css
	 *
	 * @return a new instance of {@link CSSFieldContext}
	 */
	private IFieldWriterContext createCSSFieldWriterConter() {
		// Each call gets a new field context from the injector.
		return InjectorProvider.getInstance(CSSFieldContext.class);
	}

	/**
	 * Retrieves a model collected for the layout of the {@link ICSSGeneratorConfiguration}.
	 *
	 * @return the collected model
	 */
	private TemplateHashModel getFreemarkerModel() {
		return CssModelContributionCollector.collectModelsFor(fConfiguration.getLayout());
	}
}
