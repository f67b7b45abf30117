package ch.peldenia.paragraph.hitcount.generator;

import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.paragraph.hitcount.model.Alignment;
import ch.peldenia.paragraph.hitcount.model.ICounterAlignment;
import ch.peldenia.paragraph.hitcount.model.ICounterStyle;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;

/**
 * Generator side of a hitcount paragraph. The counter styles build their PHP through this object.
 */
public class GeneratableHitcountParagraph extends
		GeneratableParagraph<IHitcountParagraph> implements
		IGeneratableHitcountParagraph {

	private static final String DATA_DIR_PATH = "_data/hitcount";

	public GeneratableHitcountParagraph(IParagraphImpl paragraph) {
		super(paragraph.getParagraphProxy());
	}

	/**
	 * Requests the Zend DB and the admin panel for the current project before anything is
	 * generated.
	 */
	public void beforeGenerate(IFreemarkerContext context) {
		// The hitcount script needs the Zend DB
		ZendUtil.zendDb();
		// The hitcount will need the admin panel:
		InjectorProvider.getInstance(IProjectService.class)
				.getCurrentProject().needsAdminPanel();
	}

	public String deploy() {
		// Always uses the graphic style's design, whichever style is current.
		return getPath(getParagraph().getGraphicStyle().getDesign()
				.getBundleId());
	}

	public String getAlignment() {
		// Might have hidden style!
		ICounterStyle currentStyle = getParagraph().getCurrentStyle();
		// The hidden style has no alignment of its own and is centred. Every other style is cast
		// to ICounterAlignment and must implement it, or a ClassCastException follows.
		if (currentStyle.getTypeId().equals("ch.peldenia.paragraph.hitcount.model.CounterStyleHidden")) {
			return Alignment.center.toCSSValue();
		}
		ICounterAlignment alignmentCounter = (ICounterAlignment) currentStyle;
		return alignmentCounter.getAlignment().toCSSValue();
	}

	public String getContent() {
		return getParagraph().getCurrentStyle().getPHPScript(this);
	}

	public String getDisplayText() {
		return getParagraph().getTextStyle().getDisplayText();
	}

	@Override
	public int getPaddingCount() {
		return getParagraph().getGraphicStyle().getPaddingCount();
	}

	protected void postSetUp() {
		// Header code is written before the data directory exists. Both only prepare output, so
		// neither depends on the other.
		addPhpCodeToFileHeader();
		createHitcountDataDir();
	}

	private void addPhpCodeToFileHeader() {
		getPhpFileHeadBuilder().requireOnce(
				"Classes/Paragraphs/Hitcount/Hitcount.php");
		buildPhpHeaderCode();
	}

	/**
	 * The data file path is getUpPathPart() + "_data/hitcount/" + the data file name. For example,
	 * "../" and "c.txt" give "../_data/hitcount/c.txt".
	 */
	private void buildPhpHeaderCode() {
		// The variable name to create unique instances
		String instanceName = "$hitcount" + getUniquePostFix();
		// The data file path relative to the document root
		String dataFilePath = getDataFilePath();
		// The unique postfix keeps two counters on one page from sharing a PHP variable. The start
		// value is passed to count() as a string argument.
		IPhpFileHeadBuilder instanceObject = getPhpFileHeadBuilder()
				.createInstance(instanceName, "Hitcount",
						new String[] { dataFilePath });
		// The start counter:
		instanceObject.methodCallWithStringArgsFor(instanceName, "count",
				new String[] { String.valueOf(getParagraph().getStartValue()) });
	}

	private void createHitcountDataDir() {
		// The directory is created under the generator path, matching the path the PHP side
		// reaches by going up to the document root.
		IProject currentProject = InjectorProvider.getInstance(
				IProjectService.class).getCurrentProject();
		// The data dir starts at the domain root:
		FileIO.makeDirs(currentProject.getGeneratorPath() + "/" + DATA_DIR_PATH);
	}

	/**
	 * Returns the hitcount data file path relative to the domain root
	 * 
	 * @return the data file path relative to the domain root
	 */
	private String getDataFilePath() {
		// We have to go up until we reach the document root:
		return (this.getUpPathPart() + DATA_DIR_PATH + "/" + getParagraph()
				.getDataFileName());
	}
}
