package ch.peldenia.paragraph.poll.model.internal;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.generator.deploy.php.PHPFileBundleUtil;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.PageFieldWriterContext;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.poll.model.properties.design.BarDesign;
import ch.peldenia.paragraph.poll.model.properties.votingStyle.VotingStyle;
import ch.peldenia.paragraph.poll.nls.Messages;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.path.IPath;
import ch.peldenia.util.io.path.PathFactory;
import ch.peldenia.util.io.path.PathKind;
import ch.peldenia.util.net.HTMLUtil;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Transforms the poll object so that it can be used by the freemarker templates to generate the
 * paragraph.
 */
public final class GeneratablePollParagraph extends GeneratableParagraph<IPollParagraph> {
	/**
	 * The path (relative in the generator project directory) where the php
	 * constants are stored.
	 */
	private static final String POLL_TEXT_CONSTANTS_FILE_PATH = "/_php/Classes/Paragraphs/Poll/TextConstants.php";

	/**
	 * The file bundle with the poll's PHP classes, and where it goes (relative in the generator
	 * project directory).
	 */
	private static final String POLL_PHP_BUNDLE_ID = "poll";

	private static final String POLL_PHP_PATH = "/_php/Classes/Paragraphs/Poll";

	/**
	 * The path to the .ftl file containing the php text constants.
	 */
	private static final String POLL_TEXT_CONSTANTS_FTL_PATH = "@ch.peldenia.paragraph.poll:"
			+ "/ch/peldenia/paragraph/poll/model/internal/TextConstants.php.ftl";

	/**
	 * The prefix of the name of the data file saved on the server.
	 */
	private static final String DATA_FILE_NAME = "pollData";

	private static final String USER_IP_FILE_NAME = "pollUserIp";

	private static final String POLL_DATA_DIR_PATH = "_data";

	private static final String BAR_LEFT = "barLeft.png";

	private static final String BAR_CENTER = "barCenter.png";

	private static final String BAR_RIGHT = "barRight.png";

	/**
	 * Name of the query parameter used in the PHP code to show the result.
	 */
	private static final String SHOW_RESULT = "showResult";

	private static final String PHP_IS_TRUE = "=true";

	/**
	 * Formats the expiration date as "month,day,year".
	 */
	public static String formatExpDate(final Date expirationDate) {
		// Calendar.getInstance() uses the default time zone, so the fields follow it. A null date
		// fails in setTime.
		final StringBuilder result = new StringBuilder();
		final Calendar instance = Calendar.getInstance();
		instance.setTime(expirationDate);
		final int year = instance.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January (0) is written as 1. There is no zero padding:
		// month 3, day 7 gives "3,7," followed by the year.
		final int month = instance.get(Calendar.MONTH) + 1;
		final int day = instance.get(Calendar.DAY_OF_MONTH);
		result.append(month + ",");
		result.append(day + ",");
		result.append(year);
		return result.toString();
	}

	/**
	 * Creates the url that slims the paragraph so that only the result is
	 * shown.
	 */
	public static String generateShowResultUrl(final IPollParagraph paragraph) {
		// The parent id is used both in the parameter name and as the anchor. For example, parent
		// id 42 gives "?showResult42=true#42".
		return "?" + SHOW_RESULT + paragraph.getParent().getId() + PHP_IS_TRUE + "#"
				+ paragraph.getParent().getId();
	}

	public GeneratablePollParagraph(final IPollParagraph paragraph) {
		super(paragraph);
	}

	/**
	 * Returns an escaped version of the passed string. To be used in php code.
	 * We do this in java since we need the same behavior for the answers.
	 */
	public String addSlashes(final String string) {
		return HTMLUtil.escapePHP(string);
	}

	@Override
	public void beforeGenerate(final IFreemarkerContext context) {
		// The base setup runs first. After that, HostUtil and the poll's classes are deployed and
		// TextConstants.php is written, which the PHP header built in addPhpCodeToFileHeader
		// requires.
		super.beforeGenerate(context);
		ZendUtil.zendSession();
		PHPFileBundleUtil.deployUtil();
		deployFile(POLL_PHP_BUNDLE_ID, POLL_PHP_PATH);
		generateTextConstants();
	}

	/**
	 * Creates the url that slims the paragraph so that only the result is
	 * shown.
	 */
	public String generateShowResultUrl() {
		// Unlike the static variant, the parameter postfix and the anchor come from
		// getUniquePostFix and getAnchorName.
		return "?" + SHOW_RESULT + getUniquePostFix() + PHP_IS_TRUE + getAnchor();
	}

	/**
	 * Creates an anchor that will be used to directly jump to the paragraph.
	 */
	public String getAnchor() {
		return "#" + getAnchorName();
	}

	/**
	 * Returns the answers as String. To be used in PHP.
	 */
	public String getAnswer() {
		final StringBuilder result = new StringBuilder();
		// This builds the body of a PHP array literal with a comma only between entries. For
		// example, answers Yes and No give "Yes","No" with each answer in double quotes. No
		// answers give an empty string.
		forEachAnswer(new IHandler() {
			@Override
			public void handle(final String answer, final boolean hasNext) {
				// Answers are escaped the same way as the question, so quotes inside an answer
				// cannot end the PHP string.
				result.append("\"" + addSlashes(answer) + "\"");
				if (hasNext) {
					result.append(",");
				}
			}
		});
		return result.toString();
	}

	/**
	 * Returns the name of the filecenter for this paragraph.
	 * @return {@link String}
	 */
	public String getBarCenter() {
		return getPath(getFileBundleId()) + BAR_CENTER;
	}

	public int getBarHeight() {
		// A sidebar paragraph uses a lower bar, 13 instead of 16.
		if (sidebar()) {
			return 13;
		}
		return 16;
	}

	/**
	 * Returns the name of the fileleft for this paragraph.
	 * @return {@link String}
	 */
	public String getBarLeft() {
		return getPath(getFileBundleId()) + BAR_LEFT;
	}

	/**
	 * Returns the name of the fileright for this paragraph.
	 * @return {@link String}
	 */
	public String getBarRight() {
		return getPath(getFileBundleId()) + BAR_RIGHT;
	}

	/**
	 * Returns all bar values comma seperated in quotes as String. To be used in PHP.
	 */
	public String getBarValues() {
		final StringBuilder result = new StringBuilder();
		// This emits one "0" per answer so the initial values line up by index with the list from
		// getAnswer.
		forEachAnswer(new IHandler() {
			@Override
			public void handle(final String answer, final boolean hasNext) {
				result.append("\"0\"");
				if (hasNext) {
					result.append(",");
				}
			}
		});
		return result.toString();
	}

	/**
	 * Returns the factor that must be used to determine the actual bar width. This is just the
	 * basic width, the nessesary factor must be multiplied to the factor.
	 */
	public float getBarWidth() {
		// The base factor is 1 in the sidebar and 1.8 elsewhere. Callers multiply it further.
		if (sidebar()) {
			return 1;
		} else {
			return 1.8f;
		}
	}

	/**
	 * Returns the complete dataFile name.
	 * 
	 * @return {@link String}
	 */
	public String getDataFile() {
		// The leading slash lets this be appended to getPollDataDirPath, which has no trailing
		// slash. For example, id 7 gives "/pollData7.txt".
		return "/" + DATA_FILE_NAME + getParagraph().getId() + "." + "txt";
	}

	/**
	 * Returns the date as String. To be used in PHP.
	 */
	public String getDate() {
		return formatExpDate(getParagraph().getExpirationDate());
	}

	/**
	 * Returns the first error message.
	 * 
	 * @return {@link String}
	 */
	public String getErrorMessage1() {
		return Messages.poll38;
	}

	/**
	 * Returns the second error message.
	 * 
	 * @return {@link String}
	 */
	public String getErrorMessage2() {
		return Messages.poll39;
	}

	/**
	 * Returns the name of the fileBundle for this paragraph.
	 * 
	 * @return {@link String}
	 */
	public String getFileBundleId() {
		// The stored bar design is used as an index into BarDesign.values(). An out-of-range value
		// throws, and reordering the enum changes which design a stored id means.
		return BarDesign.values()[getParagraph().getBarDesign()].getBundleId();
	}

	/**
	 * Returns the id of the paragraph as String.
	 */
	public String getId() {
		return Integer.toString(getParagraph().getId());
	}

	/**
	 * Returns the name of the directory that stores the paragraphs data.
	 * @return {@link String}
	 */
	public String getPollDataDirPath() {
		// The path is relative to the generated page. The part between "./" and "_data" depends on
		// the page's file depth.
		return "./" + FileIO.computeUpPathPart(getContext().getFileDepth()) + POLL_DATA_DIR_PATH;
	}

	/**
	 * Returns the question as String. To be used in PHP.
	 */
	public String getQuestion() {
		final String question = getParagraph().getQuestion();
		return addSlashes(question);
	}

	/**
	 * Returns the complete userIpFile name.
	 * @return {@link String}
	 */
	public String getUserIpFile() {
		// For example, id 7 gives "/pollUserIp7.txt". The id keeps the files of different polls
		// apart.
		return "/" + USER_IP_FILE_NAME + getParagraph().getId() + "." + "txt";
	}

	public boolean isAllowMultipleChoice() {
		return getParagraph().isAllowMultipleChoice();
	}

	/**
	 * Whether an expiration date is used.
	 */
	public boolean isEnableExpirationDate() {
		return getParagraph().isEnableExpirationDate();
	}

	public boolean isShowBarChart() {
		return getParagraph().isShowBarChart();
	}

	public boolean isShowNumberOfVotes() {
		return getParagraph().isShowNumberOfVotes();
	}

	public boolean isShowPercent() {
		return getParagraph().isShowPercent();
	}

	public boolean isShowResultLink() {
		return getParagraph().isShowResultLink();
	}

	public boolean isShowTotalVotes() {
		return getParagraph().isShowTotalVotes();
	}

	/**
	 * Whether the votes are tracked per IP address.
	 */
	public boolean isVotingPerIP() {
		return VotingStyle.ip.equals(getParagraph().getVotingStyle());
	}

	/**
	 * Whether the votes are tracked per session.
	 */
	public boolean isVotingPerSession() {
		return VotingStyle.session.equals(getParagraph().getVotingStyle());
	}

	protected void postSetUp() {
		// The PHP header is configured first, then the data directory is created in the generator
		// directory.
		addPhpCodeToFileHeader();
		createPollDataDir();
	}

	/**
	 * Since we are using sessions we must start those. In the TextConstants we set some session
	 * values that are really constant. We do this in the php header since then we can be sure that
	 * the text constants are accessible when we try to read them.
	 * 
	 * Additionally, the constants in the Constants.php file define paths to a working directory. We
	 * embed them here.
	 */
	private void addPhpCodeToFileHeader() {
		getPhpFileHeadBuilder()
				.requireOnce("Classes/HostUtil.php")
				.requireOnce("Classes/Paragraphs/Poll/Poll.php")
				.requireOnce("Classes/Paragraphs/Poll/Constants.php")
				.requireOnce("Classes/Paragraphs/Poll/TextConstants.php")
				.sessionStart();
	}

	/**
	 * Creates the directory that stores the paragraphs data inside the generator directory of the
	 * current project.
	 */
	private void createPollDataDir() {
		final IProjectService service = InjectorProvider.getInstance(IProjectService.class);
		final IProject currentProject = service.getCurrentProject();
		final IPath pollDir = PathFactory.createFromFile(
				new File(currentProject.getGeneratorPath()), PathKind.directory);
		final IPath dataDir = pollDir.createSubPath(POLL_DATA_DIR_PATH, PathKind.directory);
		// The name must match POLL_DATA_DIR_PATH as used in getPollDataDirPath, or the PHP code
		// looks in a different directory.
		dataDir.mkDirs();
	}

	/**
	 * Goes through all answers of the paragraph. We delegate each answer to the given handler.
	 */
	private void forEachAnswer(final IHandler handler) {
		final Collection<String> answers = getParagraph().getAnswerArray();
		for (final Iterator<String> iterator = answers.iterator(); iterator.hasNext();) {
			final String answer = iterator.next();
			// This is read before handing the answer over, so the handler knows whether a
			// separator must follow.
			final boolean hasNext = iterator.hasNext();
			handler.handle(answer, hasNext);
		}
	}

	/**
	 * Generates the TextConstants.php file, containing code to insert the language specific text
	 * values into the php generation.
	 */
	private void generateTextConstants() {
		// The template is rendered with this context, and page fields are replaced while it is
		// written into the generator path.
		final IReadeableStream stream = getFreemarkerContext().process(POLL_TEXT_CONSTANTS_FTL_PATH);
		final String filePath = FileIO.concatFilePath(GeneratorUtil.getGeneratorPath(), POLL_TEXT_CONSTANTS_FILE_PATH);
		stream.writeCharactersToFileAndReplaceFields(
				PageFieldWriterContext.create(getFreemarkerContext(), getContext())
				, filePath);
	}

	/**
	 * Handles each poll paragraphs value.
	 */
	public interface IHandler {
		/**
		 * @param answer The answer to handle.
		 * @param hasNext Whether this is not the last of the answers.
		 */
		void handle(String answer, boolean hasNext);
	}
}
