/*
 * Supplies field values to FieldWriter during page generation. Each key is handed to the generator
 * substitution service together with the FreeMarker context and the generator context held here.
 */
package ch.peldenia.core.util.freemarker;

import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorSubstitutionService;

public final class PageFieldWriterContext implements IFieldWriterContext {

	/**
	 * The factory takes the substitution service from the injector. The public constructor lets a
	 * caller pass one in directly.
	 */
	public static IFieldWriterContext create(final IFreemarkerContext pFreemarkerContext,
			final IGeneratorContext pContext) {
		return new PageFieldWriterContext(pFreemarkerContext, pContext, InjectorProvider
				.getInstance(IGeneratorSubstitutionService.class));
	}

	private final IGeneratorSubstitutionService fSubstitutionService;
	private final IGeneratorContext fContext;
	private final IFreemarkerContext fFreemarkerContext;

	public PageFieldWriterContext(final IFreemarkerContext pFreemarkerContext, final IGeneratorContext pContext,
			final IGeneratorSubstitutionService pSubstitutionService) {
		fFreemarkerContext = pFreemarkerContext;
		fContext = pContext;
		fSubstitutionService = pSubstitutionService;

	}

	/**
	 * Returns the service's result unchanged. When the result is null, FieldWriter writes the
	 * field back as "$(" key ")".
	 */
	@Override
	public String substitute(final String pFieldKey) {
		return fSubstitutionService.substitute(pFieldKey, fFreemarkerContext, fContext);
	}
}
