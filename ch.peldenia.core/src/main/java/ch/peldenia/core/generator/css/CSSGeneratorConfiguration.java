package ch.peldenia.core.generator.css;

import ch.peldenia.api.design.ICSSGeneratorConfiguration;
import ch.peldenia.core.generator.css.ICSSPreProcessor;
import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.util.freemarker.ITemplateLoader;
import ch.peldenia.core.util.freemarker.IWriteableStream;
import ch.peldenia.core.util.freemarker.PeldeniaTemplateLoader;

/**
 * {@link ICSSGeneratorConfiguration} implementation for peldenia specific
 * resources.
 */
public class CSSGeneratorConfiguration implements ICSSGeneratorConfiguration {

    /**
     * Flag that has information if user CSS should be appended to Global CSS.
     */
    boolean fAppendGlobalCss;

    /**
     * The layout to which this CSS Generator is configured.
     */
    private Layout fLayout;

    /**
     * Output directory, separate from the file name.
     */
    private String fFileOutputPath;

    /**
     * The CSS file generator path.
     */
    private String fFileOutput;

    /**
     * Path location from where to load the template.
     */
    private String fTemplatePath;

    /**
     * Instance of processor used for given configuration.
     */
    private ICSSPreProcessor fProcessor;

    /**
     * User CSS that supposed to be appended.
     */
    private String fUserCSS;

    @Override
    public Layout getLayout() {
        return fLayout;
    }

    @Override
    public String getOutputFileName() {
        // The name is rebuilt on every call from the current output path and layout. The layout
        // must be set first.
        buildOutPutFileName();

        return fFileOutput;
    }

    @Override
    public ITemplateLoader getTemplateLoader() {
        // Each call returns a new loader.
        return new PeldeniaTemplateLoader();
    }

    @Override
    public String getTemplatePath() {
        return fTemplatePath;
    }

    @Override
    public IWriteableStream preProcess(final IWriteableStream input) {

        // A pre-processor must be set before this is called; the flag passed is the one set by
        // setIsPrintCSS.
        return fProcessor.process(input, getUserCSS(), isPrintCSS());
    }

    /**
     * Sets the global css output file path.
     *
     * @param filePath
     *            to a directory not the file.
     * @return this configuration instance.
     */
    public CSSGeneratorConfiguration setCssOutputFilePath(final String filePath) {

        this.fFileOutputPath = filePath;

        return this;
    }

    /**
     * Flag that has information if user CSS should be appended to Global CSS.
     *
     * @param value
     *            the flag value
     *
     * @return this configuration instance.
     */
    public CSSGeneratorConfiguration setIsPrintCSS(final boolean value) {
        // This sets fAppendGlobalCss, the same flag that isPrintCSS returns.
        this.fAppendGlobalCss = value;

        return this;
    }

    /**
     * Sets generator layout. This setter has reference to Layout that is
     * supposed to be generated.
     *
     * @param layout the layout to generate.
     *
     * @return this configuration instance.
     */
    public CSSGeneratorConfiguration setLayout(final Layout layout) {

        this.fLayout = layout;

        return this;
    }

    /**
     * Sets pre processor instance that applies user CSS to the template.
     *
     * @param processor
     *            instance of processor.
     *
     * @return this configuration instance.
     */
    public ICSSGeneratorConfiguration setPreProcessor(final ICSSPreProcessor processor) {
        // Returns the interface type, so in a chain this setter must come after the setters that
        // return this class.
        this.fProcessor = processor;

        return this;
    }

    /**
     * The given path is a absolute classpath to the template. <br>
     * <br>
     * Example: /MY_DESIGN_STYLE/css/_resources/reset.css.ftl
     *
     * @param path
     *            classpath to loaded template.
     *
     * @return this configuration instance.
     */
    public ICSSGeneratorConfiguration setTemplatePath(final String path) {
        // Like setPreProcessor, this returns the interface type, which limits chaining after it.
        this.fTemplatePath = path;

        return this;
    }

    /**
     * Sets the user CSS.
     *
     * @param userCSS
     *            css which user has applied.
     *
     * @return this configuration instance.
     */
    public CSSGeneratorConfiguration setUserCSS(final String userCSS) {
        this.fUserCSS = userCSS;

        return this;
    }

    /**
     * Builds CSS file path.
     */
    private void buildOutPutFileName() {
        final StringBuilder builder = new StringBuilder();
        // A trailing slash on the output path gives a double slash.
        builder.append(fFileOutputPath).append("/").append(fLayout.getFileName());

        fFileOutput = builder.toString();
    }

    /**
     * Returns user CSS.
     * @return user CSS text as string.
     */
    private String getUserCSS() {
        return fUserCSS;
    }

    /**
     * Returns flag the states if user CSS should appended to Global CSS.
     *
     * @return <code>true</code> if user CSS should be appended to Global CSS,
     *         by default <code>false</code> is returned.
     */
    private boolean isPrintCSS() {
        return fAppendGlobalCss;
    }
}
