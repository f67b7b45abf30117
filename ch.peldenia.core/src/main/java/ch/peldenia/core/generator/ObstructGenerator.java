package ch.peldenia.core.generator;

import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.generator.html.IHtmlGeneratorContextFactory;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.ui.porta.KerkaportaUtil;
import ch.peldenia.core.util.freemarker.PageFieldWriterContext;

import java.util.HashMap;
import java.util.Map;

/**
 * A Generator that generates a replacement for a website,
 * it is generated if the page is obstructed.
 *
 */
public final class ObstructGenerator {

    /**
     * Generates a html file at page.getFileName()
     *
     * @param page name of the file obtained from page
     *
     * @param provider used to resolve resources from page
     *
     * @param generatorContext the generatorContext for file output
     *
     * @param contextFactory for the html generation
     */
    public static void generate(
            final IHtmlPageContent page,
            final IDesignResourceProvider provider,
            final IGeneratorContext generatorContext,
            final IHtmlGeneratorContextFactory contextFactory) {

        // The model is built first because the context factory takes it; it holds the design
        // images and the edition name.
        final Map<String, Object> model = createModel(provider, generatorContext);

        final IFreemarkerContext freemarkerContext = contextFactory.createContext(model);

        final IReadeableStream stream = executeFreemarker(freemarkerContext);

        // Fields are resolved with the same freemarker context that produced the stream.
        final IFieldWriterContext writerContext = PageFieldWriterContext.create(freemarkerContext, generatorContext);

        // Written to the same file name the normal page would use, so the replacement stands in
        // its place.
        stream.writeCharactersToFileAndReplaceFields(writerContext, page.getFileName());
    }

    /**
     * Creates a model for the freemarker template with the design resources
     * and the porta edition name
     *
     * @param resourceProvider resolver for the images
     * @return a model that contains the resource path
     */
    private static Map<String, Object> createModel(final IDesignResourceProvider resourceProvider, final IGeneratorContext context) {
        final Map<String, Object> model = new HashMap<String, Object>();

        resourceProvider.addImagesForHtml(context, model);

        // Exposed to the template under the key "editionName".
        final String editionName = KerkaportaUtil.getPortaInformation().getEdition();

        model.put("editionName", editionName);

        return model;
    }

    /**
     * Executes the freemarker for this page
     *
     * @param freemarkerContext
     *            the context with the freemarker data model and loader
     * @return a readeable stream to obtain the data
     */
    private static IReadeableStream executeFreemarker(final IFreemarkerContext freemarkerContext) {
        // This name starts with "@" and ends in ".ftl", so it matches the template path syntax of
        // TemplatePathResolver.
        final IReadeableStream stream = freemarkerContext
                .process("@ch.peldenia.core:/ch/peldenia/core/generator/html/internal/templates/obstructed.html.ftl");

        return stream;
    }
}
