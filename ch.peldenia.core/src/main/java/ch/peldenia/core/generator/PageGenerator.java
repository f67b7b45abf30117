package ch.peldenia.core.generator;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.api.util.path.IPath;
import ch.peldenia.core.generator.html.IHtmlGeneratorContextFactory;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.generator.html.internal.FreemarkerContextFactory;
import ch.peldenia.core.generator.html.internal.HtmlGeneratorContextFactory;
import ch.peldenia.core.generator.html.internal.HtmlPageContent;
import ch.peldenia.core.generator.html.internal.HtmlPageContentFactory;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.page.IGeneratablePage;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.tidy.ITidyService;
import ch.peldenia.core.services.websearch.ISearchIndexUpdater;
import ch.peldenia.core.util.freemarker.PageFieldWriterContext;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.path.PathFactory;

import java.io.File;
import java.io.StringReader;

/**
 * A Peldenia page generator encloses all data that is necessary for page
 * generation. <br>
 * <br>
 *
 */
public final class PageGenerator {

    /**
     * name of the index template that builds a html page
     */
    private static final String MAIN_TEMPLATE_NAME = "page.html.ftl";

    /**
     * A peldenia project
     */
    private final IProject fProject;

    /**
     * Service that is responsible to create or update a search index for a
     * page.
     */
    private final ISearchIndexUpdater fSearchIndexUpdater;

    /**
     * Tidies the generated HTML before it is indexed and written.
     */
    private final ITidyService fTidyService;

    /**
     * A page scheduled for generation
     */
    private final IGeneratablePage fGeneratablePage;

    /**
     * Provides Resources for the page generation
     */
    private final IDesignResourceProvider fResourceProvider;

    /**
     * Main freemarker context
     */
    private final IFreemarkerContext fFreemarkerContext;

    /**
     * A page content factory that is used for getting the necessary
     * information.
     */
    private final HtmlPageContentFactory fPageContentFactory;

    /**
     * The target html page
     */
    private final HtmlPageContent fHtmlPageContent;

    /**
     * Wraps the theme's resolver so that "@...ftl" paths pass through unchanged and other names go
     * to the theme.
     */
    private final TemplatePathResolver fPathResolver;

    private final IDesignTheme fDesignTheme;

    /**
     * Creates a new page generator that uses the incoming arguments for page generation. <br>
     * <br>
     * @param project
     *            gets generator for this project.
     * @param searchIndexUpdater
     *            updater for this project's search index
     * @param generatablePage
     *            the page is scheduled to be generated
     * @param provider
     *            the resources for this generator
     * @param tidyService
     *            service used to tidy the generated content
     */
    public PageGenerator(final IProject project, final ISearchIndexUpdater searchIndexUpdater,
            final IGeneratablePage generatablePage, final IDesignResourceProvider provider,
            final ITidyService tidyService) {

        fProject = project;
        fSearchIndexUpdater = searchIndexUpdater;
        fGeneratablePage = generatablePage;
        fResourceProvider = provider;
        fTidyService = tidyService;

        // The content factory must exist before the page content, and both must exist before the
        // freemarker context.
        fPageContentFactory = new HtmlPageContentFactory(fProject);
        fHtmlPageContent = fPageContentFactory.getContent(fGeneratablePage, fResourceProvider);

        // Page content and freemarker context are built here even when the page turns out to be
        // obstructed.
        fDesignTheme = fProject.getDesignTheme();
        fPathResolver = new TemplatePathResolver(fDesignTheme.getTemplatePathResolver());
        fFreemarkerContext = FreemarkerContextFactory.createContext(fHtmlPageContent, fPageContentFactory,
                fResourceProvider, fPathResolver, fDesignTheme);
    }

    /**
     * Generate the page derived from the configuration. <br>
     * <br>
     */
    public void generate() {
        // An obstructed page gets only the replacement file: no tidy, no search index update and
        // no init.php.
        if (!fGeneratablePage.isObstructed()) {
            generatePage();
            generateAdditionalFiles();
        } else {
            final IHtmlGeneratorContextFactory factory = new HtmlGeneratorContextFactory(fPathResolver);

            // The content factory serves as the generator context here, as it does in
            // replaceFields.
            ObstructGenerator.generate(fHtmlPageContent, fResourceProvider, fPageContentFactory, factory);
        }
    }

    private void generateAdditionalFiles() {
        generateInitPhp();
    }

    private void generateInitPhp() {
        // init.php is generated only for the main page.
        if (!fHtmlPageContent.isMainPage()) {
            return;
        }

        final IReadeableStream stream = fFreemarkerContext.process("@ch.peldenia.php:/src/init.php.ftl");

        // init.php goes next to the page's HTML file; for example, "/out/site/index.html" gives
        // "/out/site/init.php".
        final IPath path = PathFactory.createFromFile(new File(fHtmlPageContent.getFileName()));
        final IPath parentDir = path.getParent();

        final IPath initPhpDestPath = parentDir.addFile("init.php");

        stream.writeToFile(initPhpDestPath.getFile().getAbsolutePath());
    }

    /**
     * Generates a web page. A web page consists of a html file and a search index.
     */
    private void generatePage() {
        IReadeableStream readable;
        String content;

        // Fields are replaced before tidying, and tidying happens before indexing, so the index
        // and the file get the same text.
        readable = fFreemarkerContext.process(MAIN_TEMPLATE_NAME);
        content = replaceFields(fFreemarkerContext, fPageContentFactory, readable);
        content = tidyContent(content);
        // The index is updated before the file is written; if the update throws, the file is not
        // written.
        updateSearchIndex(fHtmlPageContent, fPageContentFactory, content);
        writeFile(fHtmlPageContent, content);
    }

    /**
     * Replace the fields of this page.
     *
     * @param readable
     *            the data from which a replacement occur
     * @return a string with the replaced information
     */
    private String replaceFields(final IFreemarkerContext freemarkerContext, final IGeneratorContext generatorContext,
            final IReadeableStream readable) {
        final IFieldWriterContext writerContext = PageFieldWriterContext.create(freemarkerContext, generatorContext);
        return readable.replaceFields(writerContext);
    }

    /**
     * Tidy the page for nice formatting
     *
     * @param content
     *            the content to tidy
     * @return the given content - tidied
     */
    private String tidyContent(final String content) {
        return fTidyService.tidy(content);
    }

    /**
     * Update the search index for this page.
     *
     * @param page
     *            the page info from which the indexes can be identified.
     * @param generatorContext
     *            necessary for path resolving for the search index
     * @param content
     *            search indexes contains the text information
     */
    private void updateSearchIndex(final IHtmlPageContent page, final IGeneratorContext generatorContext,
            final String content) {
        // The updater takes its arguments in a different order than this method.
        fSearchIndexUpdater.update(generatorContext, page, content);
    }

    /**
     * Write a string to a file.
     *
     * @param page
     *            the page info as meta data
     * @param content
     *            content to write
     */
    private void writeFile(final IHtmlPageContent page, final String content) {
        FileIO.writeCharacterToFile(new StringReader(content), page.getFileName());
    }
}
