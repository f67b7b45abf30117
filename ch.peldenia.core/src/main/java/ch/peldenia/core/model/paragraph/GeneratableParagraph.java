package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.api.generator.css.CSSMediaType;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.core.util.freemarker.FieldWriter;
import ch.peldenia.core.util.freemarker.FieldWriterFactory;
import ch.peldenia.core.util.freemarker.PageFieldWriterContext;
import ch.peldenia.util.Constants;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;

import java.io.Writer;

import org.apache.commons.lang.StringUtils;

/**
 * Generation-time wrapper around a paragraph proxy. Proxy values are copied into ParagraphInfo at
 * construction and again on changeParagraphInfo(). The generator context is set in setUp() and the
 * FreeMarker context in beforeGenerate(). Methods that use either one return or throw on null
 * until then.
 */
public abstract class GeneratableParagraph<T extends IParagraphImpl> implements IGeneratableParagraph {

    /**
     * The identifier of a paragraph in the html file. Must start
     * with a letter.
     */
    public static final String HTML_IDENTIFIER_PREFIX                    = "p";
    public static final String HTML_ADDITIONAL_DIV_IDENTIFIER_PREFIX     = "c";

    /**
     * Name of the property in a FreeMarker template.
     */
    private static final String PARAGRAPH_FREEMARKER_IDENTIFIER          = "paragraph";

    /**
     * Plain value holder. Later changes to the proxy are not seen until changeParagraphInfo()
     * rebuilds it.
     */
    public static class ParagraphInfo {

        public boolean        fIsTimeControlActive;
        public ITimeInterval  fTimeInterval;

        String           fAdditionalDivId;
        String           fAnchorCaption;
        boolean          fSidebar;
        String           fTitle;
        String           fTitleSize;
        boolean          fIsTitleVisible;
        boolean          fGenerateTitleDiv;
        boolean          fCollapsible;
        boolean          fCollapsed;
        String           fAnchorName;
        String           fUniquePostFix;
        String           fCSSClasses;
        boolean          fAdditionalDivActive;
        String           fAdditionalDivCssClasses;
    }

    static ParagraphInfo createParagraphInfo(IParagraphProxy proxy) {
        ParagraphInfo result = new ParagraphInfo();

        result.fSidebar = proxy.isInSidebar();
        result.fTitle = proxy.getName();
        // The title counts as visible only if it is flagged and the name is not blank. A name of "
        // " gives false. getName() must not return null.
        result.fIsTitleVisible = proxy.isTitleVisible() && proxy.getName().trim().length() > 0;
        result.fTitleSize = proxy.getTitleSizeValue().name();
        result.fGenerateTitleDiv = proxy.isGenerateTitle();

        result.fAnchorName = proxy.getAnchorName();
        // The numeric proxy id as text, e.g. 42 becomes "42".
        result.fUniquePostFix = Integer.toString(proxy.getId());
        result.fAnchorCaption = proxy.getAnchorCaption();
        result.fCSSClasses = proxy.getCssClasses();

        // Both flags also require supportsCollapsing(). If the parent forbids collapsing, the
        // proxy's own settings are ignored.
        result.fCollapsible = proxy.supportsCollapsing() && proxy.isCollapsible();
        result.fCollapsed = proxy.supportsCollapsing() && proxy.isCollapsed();

        result.fAdditionalDivActive = proxy.isAdditionalDivActive();
        result.fAdditionalDivCssClasses = proxy.getAdditionalDivCssClasses();
        result.fAdditionalDivId = proxy.getAdditionalDivDomId();

        result.fIsTimeControlActive = proxy.isTimeControlActive();
        result.fTimeInterval = proxy.getTimeInterval();
        return result;
    }

    /**
     * Copy of the local informations of the paragraph.
     */
    ParagraphInfo fParagraphInfo;

    private String            fTypeId;
    private final IParagraphProxy fProxy;
    private IGeneratorContext  fContext;
    private IFreemarkerContext fFreemarkerContext;

    public GeneratableParagraph(IParagraphImpl impl) {
        this(impl.getParagraphProxy());
    }

    public GeneratableParagraph(IParagraphProxy paragraphProxy) {
        fParagraphInfo = createParagraphInfo(paragraphProxy);
        fProxy = paragraphProxy;
        // The type id is read once here and never refreshed, not even by changeParagraphInfo().
        fTypeId = paragraphProxy.getInitializedImplTypeId();
    }

    @Override
    public void afterGenerate(IFreemarkerContext freemarkerContext) {
        //nothing is requiered here
    }

    @Override
    public String asJQuerySelector() {
        // With anchor name "intro" this yields "$('#pintro')".
        return "$('#" + getParagraphHTMLIdentifier() + "')";
    }

    @Override
    public void beforeGenerate(IFreemarkerContext freemarkerContext) {
        fFreemarkerContext = freemarkerContext;
    }

    /**
     * @param fileName any file
     * @return The path where the file is after the build process.
     */
    public String buildRelativePath(final String fileName) {
        return getContext().buildRelativePath(fileName);
    }

    /**
     * The four layout checks below dereference fContext, so they need setUp() first.
     */
    public final boolean center() {
        if (fContext.getLayout() == Layout.CENTER) {
            return true;
        }
        return false;
    }

    public final boolean centerFull() {
        if (fContext.getLayout() == Layout.FULL) {

            return true;
        }
        return false;
    }

    public final boolean centerLContent() {
        if (fContext.getLayout() == Layout.LCENTER) {
            return true;
        }
        return false;
    }

    public final boolean centerRContent() {
        if (fContext.getLayout() == Layout.RCENTER) {
            return true;
        }
        return false;
    }

    @Override
    public void changeParagraphInfo(IParagraphProxy proxy) {
        // Only the snapshot is replaced. fProxy stays the original, so getParagraph() and
        // getProxyId() still use it.
        fParagraphInfo = createParagraphInfo(proxy);
    }

    @Override
    public void contributeToTitle(StringBuilder builder, boolean addTitle) {
        //NOOP
    }

    public FieldWriter createFieldWriter(Writer out) {
        // Uses both contexts, so call it after setUp() and beforeGenerate(). Otherwise nulls are
        // passed on.
        return FieldWriterFactory.create(out, PageFieldWriterContext.create(fFreemarkerContext, fContext));
    }

    @Override
    public String getAdditionalDivCssClasses() {
        return formatCssClasses(fParagraphInfo.fAdditionalDivCssClasses);
    }

    @Override
    public String getAdditionalDivId() {
        return fParagraphInfo.fAdditionalDivId;
    }

    public String getAnchorCaption() {
        return fParagraphInfo.fAnchorCaption;
    }

    @Override
    public String getAnchorName() {
        return fParagraphInfo.fAnchorName;
    }

    @Override
    public final IGeneratorContext getContext() {
        return fContext;
    }

    /**
     * Returns the directory of the page where the paragraph is inserted.
     *
     * @return The directory of the page.
     */
    public String getCurrentDirectory() {
        return fContext.getCurrentFileSystemDirectory();
    }

    public String getFormatedCSSClasses() {
        // Example: "box,red" with a visible title, collapsible and collapsed gives "box red
        // collapsible collapsed". Without collapse handling, only "box red" is returned.
        String cssClasses = formatCssClasses(fParagraphInfo.fCSSClasses);
        if (!isCollapseHandlingNeeded()) {
            return cssClasses;
        }

        cssClasses += isCollapsible() ? " collapsible" : "";
        cssClasses += isCollapsed() ? " collapsed" : "";
        return cssClasses;
    }

    public IFreemarkerContext getFreemarkerContext() {
        return fFreemarkerContext;
    }

    @Override
    public String getFreemarkerIdentifier() {
        return PARAGRAPH_FREEMARKER_IDENTIFIER;
    }

    @SuppressWarnings("unchecked")
    public T getParagraph() {
        return (T) fProxy.getImpl();
    }

    /**
     * This will be the anchor name with the "p" in front of it.
     *
     * @return A string to identifying a paragraph in the HTML file.
     */
    public String getParagraphHTMLIdentifier() {
        // The prefix keeps the id starting with a letter even when the anchor name begins with a
        // digit, e.g. "12" becomes "p12".
        return HTML_IDENTIFIER_PREFIX + getAnchorName();
    }

    public String getPath(String bundleId) {
        // deploys the bundle to the "_pics/<bundleId>" folder
        FileBundle bundle = deployFileBundleToGenPicFolder(bundleId);
        // The server path depends on the current page's file depth, and a trailing "/" is always
        // added.
        return bundle.getServerPath(getContext().getFileDepth()) + "/";
    }

    public int getProxyId() {
        return fProxy.getId();
    }

    @Override
    public ITimeInterval getTimeInterval() {
        return fParagraphInfo.fTimeInterval;
    }

    @Override
    public final String getTitle() {
        return fParagraphInfo.fTitle;
    }

    @Override
    public final String getTitleSize() {
        return fParagraphInfo.fTitleSize;
    }

    @Override
    public String getTypeId() {
        return fTypeId;
    }

    public String getUniquePostFix() {
        return fParagraphInfo.fUniquePostFix;
    }

    /**
     * @return the path steps from the current page up to the project root, e.g. "../" for depth 1.
     */
    public String getUpPathPart() {
        return FileIO.computeUpPathPart(getContext().getFileDepth());
    }

    /**
     * Same as
     * {@link #includeAndDeployJavascriptFile(String, String, String)} but including the {@code cssFile} only for Internet Explorer <9.
     * Uses the given bundle to compute the required link tag and to deploy the resource.
     *
     * @param bundleId
     *            logical ID of the bundle
     * @param bundlePath
     *            relative path of the bundle
     * @param cssFile
     *            the css file (relative to the bundle).
     */
    public void includeAndDeployConditionalCssFileForIeLt9(String bundleId, String bundlePath, String cssFile) {
        final FileBundle bundle = deployFile(bundleId, bundlePath);
        // The bundle's server path is prepended. A leading "/" is turned into "./", e.g.
        // "/css/ie.css" becomes "./css/ie.css".
        cssFile = bundle.getServerPath(getContext().getFileDepth()) + cssFile;
        if (cssFile.startsWith("/")) {
            cssFile = "." + cssFile;
        }

        final String headerString = String.format("<link rel=\"stylesheet\" href=\"%s\" type=\"text/css\" media=\"%s\" />", cssFile, Constants.SCREEN);
        // Goes to the header list for IE below 9 only, not to the regular header strings.
        fContext.addConditionalHeaderStringForIeLt9(headerString);
    }

    /**
     * This method will register a JavaScript file:
     *
     * 1. Deploys the file bundle of the given folder.
     * 2. Creates a <script>-Tag to include the file in the HTML files.
     *
     * @param bundleId name of the logical file bundle
     * @param bundleFolder name of the folder containing the bundle
     * @param javaScriptFileName name of the file to be included
     */
    @Override
    public void includeAndDeployJavascriptFile(String bundleId, String bundleFolder, String javaScriptFileName) {
        // Example: "_js/collapsible" and "collapsible.js" give "_js/collapsible/collapsible.js".
        // The tag is built from the path alone, so it does not wait for the deploy.
        final String relativeFilePath = bundleFolder + "/" + javaScriptFileName;
        includeJavascriptFile(relativeFilePath);
        deployFile(bundleId, bundleFolder);
    }

    /**
     * Include CSS file with given media type in header string of current page.
     * This method appends the corresponding CSS link to the header string of a page.
     *
     * @param cssFile the path and file name of the file to be included
     * @param mediaType the CSS media type to include the file for
     */
    @Override
    public void includeCSSFile(String cssFile, CSSMediaType mediaType) {
        // The path is resolved relative to the current page through the generator context.
        final String relativePath = buildRelativePath(cssFile);
        final String headerString = String.format("<link rel=\"stylesheet\" href=\"%s\" type=\"text/css\" media=\"%s\" />", relativePath, mediaType.toString());
        addHeaderString(headerString);
    }

    /**
     * Include JavaScript file to current page.
     * This method appends the corresponding JavaScript include tag to the header string of a page.
     *
     * @param javaScriptFile the path and file name of the js to be included
     */
    @Override
    public void includeJavascriptFile(String javaScriptFile) {
        final String relativePath = buildRelativePath(javaScriptFile);
        final String headerString = String.format("<script src=\"%s\" type=\"text/javascript\"></script>", relativePath);
        addHeaderString(headerString);
    }

    @Override
    public boolean isAdditionalDivActive() {
        return fParagraphInfo.fAdditionalDivActive;
    }

    @Override
    public boolean isCollapsed() {
        return fParagraphInfo.fCollapsed;

    }

    @Override
    public boolean isCollapsible() {
        return fParagraphInfo.fCollapsible;
    }

    @Override
    public boolean isForceAdditionalDiv() {
        return false;
    }

    @Override
    public boolean isForceAdditionalDivAllowed() {
        return true;
    }

    @Override
    public final boolean isGenerateTitleDiv() {
        return fParagraphInfo.fGenerateTitleDiv;
    }

    @Override
    public boolean isInSidebar() {
        return fParagraphInfo.fSidebar;
    }

    @Override
    public boolean isTimeControlEnabled() {
        return fParagraphInfo.fIsTimeControlActive;
    }

    @Override
    public final boolean isTitleVisible() {
        return fParagraphInfo.fIsTitleVisible;
    }

    @Override
    public void setUp(IGeneratorContext context) {
        // The context must be set before postSetUp(), because collapse setup and subclass hooks
        // add header strings through it.
        fContext = context;

        // Subclasses overriding postSetUp() must call super, or the collapse script and callback
        // are not added.
        postSetUp();
    }

    public final boolean sidebar() {
        return fParagraphInfo.fSidebar;
    }

    protected void addHeaderString(String s) {
        fContext.addHeaderString(s);
    }

    /**
     * This method can be used by a paragraph to copy a file to a FileBundle.
     *
     * @param fileBundleId The logical id of the Filebundle.
     * @param path The path in the peldenia project.
     * @return The deployed FileBundle with the provided id and path.
     */
    protected FileBundle deployFile(String fileBundleId, String path) {
        IFileBundleService fileBundleService = InjectorProvider.getInstance(IFileBundleService.class);
        FileBundle result = new FileBundle(fileBundleId, path);

        fileBundleService.deploy(result);
        return result;
    }

    /**
     * Supplies the body of a callback function which is executed once the paragraph markup has been loaded.
     * <p>
     * Extending paragraphs may override this function to add additional handling code.
     * </p>
     *
     * @return Function body, or an empty string if no callback is to be added.
     */
    protected String getCollapsibleToggleCallbackFunction() {
        // An empty string suppresses the callback script entirely. A non-empty body must bring its
        // own braces, since it is wrapped as "function () " + body.
        return "";
    }

    protected final IPhpFileHeadBuilder getPhpFileHeadBuilder() {
        return fContext.getPhpPageHeadBuilder();
    }

    /**
     * Checks if the collapse handling (use of the plugin) is needed.
     * <p>
     * The script handling this is included if:
     * </p>
     * <ul>
     * <li>The paragraph has a visible title and</li>
     * <li>The paragraph is collapsible</li>
     * </ul>
     *
     * @return true if the plugin is used; false else.
     */
    protected boolean isCollapseHandlingNeeded() {
        // Both conditions are required: a collapsible paragraph without a visible title gets no
        // collapse script and no collapse CSS classes.
        if (!(isTitleVisible() && isCollapsible())) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the markup of the paragraph should be stored in the toggle callback script.
     * <p>
     * Subclasses might override this to return <code>true</code>; which results in an additional line to be included in the
     * toggle callback script:
     * </p>
     *
     * <pre>
     * var markup = paragraph.html();
     * </pre>
     *
     * @return <code>true</code>of the markup should be stored in the callback. The variable <code>markup</code> is then defined.
     */
    protected boolean isStoreParagraphMarkupInCollapseToggleCallback() {
        return false;
    }

    protected void postSetUp() {
        setupCollapseHandling();
    }

    private FileBundle deployFileBundleToGenPicFolder(String fileBundleId) {
        IFileBundleService fileBundleService = InjectorProvider.getInstance(IFileBundleService.class);
        FileBundle result = new FileBundle(fileBundleId, getGenPicPath(fileBundleId));

        fileBundleService.deploy(result);
        return result;
    }

    private String formatCssClasses(String cssClasses) {
        // Line breaks of every style and commas each become one space, so "a, b" becomes "a  b"
        // with two spaces. A null input gives null.
        return StringUtils.replaceEach(cssClasses, new String[] {"\r\n", "\n", "\r", ","}, new String[] {" ", " ", " ", " "});
    }

    private String getGenPicPath(String fileBundleId) {
        // Example: "gallery" becomes "_pics/gallery".
        return (new StringBuilder("_pics/")).append(fileBundleId).toString();
    }

    private void setupCollapseHandling() {
        if (!isCollapseHandlingNeeded()) {
            return;
        }

        // The callback waits for document ready, so it does not rely on the plugin script being
        // added to the header first.
        setupCollapseToggleCallback();
        setupCollapseHandlingScript();
    }

    private void setupCollapseHandlingScript() {
        includeAndDeployJavascriptFile("collapsible", "_js/collapsible", "collapsible.js");
    }

    private void setupCollapseToggleCallback() {
        final String collapsibleToggleCallback = setupToggleCallbackFunction(getCollapsibleToggleCallbackFunction());
        // An empty callback body means no script is emitted.
        if (collapsibleToggleCallback.isEmpty()) {
            return;
        }

        // Which snippet is needed.
        final String addMarkup = isStoreParagraphMarkupInCollapseToggleCallback() ? "var markup = paragraph.html();\n" : "";

        // Only append after the markup has been loaded. (create the function and execute the function on successful load of the markup)
        String script = "<script type=\"text/javascript\">\n" +
                        "$(document).ready(function(){\n" +
                        "var paragraph = " + asJQuerySelector() + ";\n" +
                        addMarkup +
                        "paragraph.promise().done(" + collapsibleToggleCallback + ");\n" +
                        "});\n" +
                        "</script>";

        // The callback runs after document ready, once the paragraph element's jQuery promise
        // resolves. When the markup option is on, the callback body can see the "markup" variable
        // through the closure.
        addHeaderString(script);
    }

    private String setupToggleCallbackFunction(String collapsibleToggleCallback) {
        if (collapsibleToggleCallback.isEmpty()) {
            return "";
        }

        // Example: "{ init(); }" becomes "function () { init(); }".
        return "function () " + collapsibleToggleCallback;
    }


}
