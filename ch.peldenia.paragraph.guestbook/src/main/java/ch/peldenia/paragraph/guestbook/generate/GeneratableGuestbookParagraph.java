/*
 * Generates the guestbook paragraph's output. beforeGenerate deploys the Zend and util bundles,
 * writes EnvironmentConstants.php, puts GuestbookElements into the Freemarker model and renders
 * the action script; afterGenerate removes the enum again. postSetUp adds the PHP require_once
 * lines, sets up JavaScript validation and the guestbook script, and creates the data folder. The
 * public getters derive names, paths and code strings from the paragraph. The form markup, hidden
 * fields and required-field data all come from one GenerateHtml, created lazily and shared.
 */
package ch.peldenia.paragraph.guestbook.generate;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.generator.deploy.php.PHPFileBundleUtil;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.paragraph.form.generate.GenerateHtml;
import ch.peldenia.paragraph.form.generate.GeneratePHPValidationVisitor;
import ch.peldenia.paragraph.form.model.DesignType;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.textarea.ITextArea;
import ch.peldenia.paragraph.guestbook.model.GuestbookElements;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.util.collection.CollectionUtil;
import ch.peldenia.util.io.FileIO;

import java.io.File;

public class GeneratableGuestbookParagraph extends GeneratableParagraph<IGuestbookParagraph> {
    /**
     * Prefix of both the action script's file name and the form name; getUniquePostFix is appended
     * in each case, so several guestbooks do not clash.
     */
    private static final String PHP_FILENAME = "action"; //$NON-NLS-1$
    /**
     * Used with '/' both to create the folder under the generator path and, in getDataFilePath, to
     * address the data file.
     */
    private static final String DATA_DIR_PATH = "_data/guestbook"; // relative to the root of the project //$NON-NLS-1$
    private static final String ACTION_SCRIPT_FTL_PATH = "@ch.peldenia.paragraph.guestbook:/ch/peldenia/paragraph/guestbook/generate/Action.php.ftl"; //$NON-NLS-1$
    /**
     * Built on first use by getGenerateHtml and then reused, so every getter reads the same
     * generated form.
     */
    private GenerateHtml fGenerateHtml;
    
    public GeneratableGuestbookParagraph(IGuestbookParagraph guestbookParagraph) {
        super(guestbookParagraph.getParagraphProxy());
    }
    
    @Override
    public void afterGenerate(IFreemarkerContext context) {
        context.removeEnumFromModel(GuestbookElements.class);
    }
    
    @Override
    public void beforeGenerate(IFreemarkerContext context) {
        deployZendBundles();
        // The action script requires Classes/FormValidation.php of the util bundle.
        PHPFileBundleUtil.deployUtil();
        generateEnvironmentConstants();
        // The enum must be in the model before generateActionScript processes its template;
        // afterGenerate takes it out after generation.
        context.putEnumInModel(GuestbookElements.class);
        generateActionScript(context);
        
        final IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
        final IProject toGenerate  = projectService.getCurrentProject();
        toGenerate.needsAdminPanel();
    }
    
    /**
     * Joins the current directory and action plus postfix plus .php with the platform separator;
     * for postfix P the name is actionP.php.
     */
    public String getActionScriptPath() {
        // example:
        // <FORM ACTION="_template/action.php" METHOD="POST">
        return getCurrentDirectory() + File.separator + getPhpFileName();
    }

    /**
     * Relative to the project root with '/' separators, e.g. _data/guestbook followed by the
     * paragraph's data file name.
     */
    public String getDataFilePath() {
        return GeneratableGuestbookParagraph.DATA_DIR_PATH + "/" + getGuestbookParagraph().getDataFileName(); //$NON-NLS-1$
    }

    /**
     * The count is turned into a string, e.g. 10 becomes "10".
     */
    public String getEntriesPerPage() {
        return Integer.toString(getGuestbookParagraph().getEntriesPerPage());
    }
    
    /**
     * Same prefix and postfix as getPhpFileName, without the .php extension.
     */
    public String getFormName() {
        return PHP_FILENAME + getUniquePostFix();
    }
    
    public String getHiddenFields() {
        return getGenerateHtml().getHiddenFields();
    }
    
    public String getHtmlContent() {
        return getGenerateHtml().getCode();
    }
    
    public String getMandatoryFieldMessage() {
        return getGenerateHtml().getMandatoryFieldMessage();
    }
    
    public String getMessageLength() {
        // Takes the row at the position of GuestbookElements.message and casts its element to
        // ITextArea; another element type there throws ClassCastException.
        ITextArea textArea = (ITextArea) getGuestbookParagraph().getRowElement(GuestbookElements.message.ordinal()).getElement();
        return Integer.toString(textArea.getMaxTextAreaSize());
    }
    
    public String getPhpFileName() {
        return PHP_FILENAME + getUniquePostFix() + ".php"; //$NON-NLS-1$
    }

    public String getPhpValidation() {
        // A new visitor is made on each call, and each row appends its PHP checks in row order.
        GeneratePHPValidationVisitor codeGenerator = new GeneratePHPValidationVisitor(getUniquePostFix());
        for (IRow row : CollectionUtil.iterableIterator(getGuestbookParagraph().getRowListIterator())) {
            row.accept(codeGenerator);
        }
        return codeGenerator.getCode();
    }

    public String getRelativeDataPath() {
        // The base class's up-path part is prefixed to the root-relative data file path.
        return getUpPathPart() + getDataFilePath();
    }

    public String getRowIdentifiert(GuestbookElements guestbookElements) {
        return getGuestbookParagraph().getGuestbookRowElement(guestbookElements).getRow().getIdentifier();
    }
    
    public String getScriptName() {
        // Backslashes in the page's relative path become '/', then the content's file name is
        // appended; e.g. sub\ and index.html give sub/index.html.
        return GeneratorUtil.getRelativePath(getContext().getNavigationPage()).replace('\\', '/') + NavigationHelpers.getContent(getContext().getNavigationPage()).getFileNameWithExtension();
    }
    
    public boolean hasRequireFields() {
        return getGenerateHtml().hasRequireFields();
    }
    
    public boolean hasResetButton() {
        return getGuestbookParagraph().isResetButton();
    }
    
    public boolean isDoubleColumn() {
        if (getGuestbookParagraph().getDesign() == DesignType.DOUBLE_COLUMN) {
            return true;
        }
        return false;
    }
    
    public boolean isShowEntries() {
        return getGuestbookParagraph().isShowEntries();
    }
    
    @Override
    protected void postSetUp() {
        buildPhpHeaderCode();
        GenerateHtml.setUpJavascriptValidation(getContext());
        setupJavascript();
        createDataDir();
    }

    private void buildPhpHeaderCode() {
        // requireOnce returns the builder, so the five includes are chained onto one head.
        getPhpFileHeadBuilder().requireOnce("Classes/Paragraphs/Guestbook/Entries.php").requireOnce("Classes/Paragraphs/Guestbook/GuestbookUI.php").requireOnce("Classes/Paragraphs/Guestbook/NullModeStrategy.php").requireOnce("Classes/Paragraphs/Guestbook/Util.php").requireOnce("Classes/HostUtil.php"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    private void createDataDir() {
        IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
        IProject currentProject = projectService.getCurrentProject();
        
        // Always joined with '/'; a generator path /out gives /out/_data/guestbook.
        String dest = currentProject.getGeneratorPath() + "/" + GeneratableGuestbookParagraph.DATA_DIR_PATH; //$NON-NLS-1$
        FileIO.makeDirs(dest);
    }
    
    private void deployZendBundles() {
        ZendUtil.zendDb();
        ZendUtil.zendMail();
        ZendUtil.zendLog();
    }
    
    /**
     * Writes the script the form posts to, action<postfix>.php beside the page: it runs the checks
     * of getPhpValidation, stores the entry in the data file while they pass and goes back to the page.
     */
    private void generateActionScript(IFreemarkerContext context) {
        String path = getActionScriptPath();
        // The script's folder is created before the template output is written to it.
        FileIO.makeDirsFromFileName(path);
        context.process(ACTION_SCRIPT_FTL_PATH).writeToFile(path);
    }

    private void generateEnvironmentConstants() {
        EnvironmentConstants.generate();
    }
    
    private GenerateHtml getGenerateHtml() {
        // Lazy creation; the first getter that needs the form builds it from the paragraph,
        // context and postfix.
        if (fGenerateHtml == null) {
            fGenerateHtml = new GenerateHtml(getParagraph(), getContext(), getUniquePostFix());
        }
        return fGenerateHtml;
    }

    private IGuestbookParagraph getGuestbookParagraph() {
        return getParagraph();
    }
    
    private void setupJavascript() {
        GenerateHtml.setUpJavaScript(getContext(), "gbook", "_js/gbook", "guestbook.js");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
    }
}
