/*
 * Holds a poll paragraph's settings (question, newline-separated answers, expiration date, display
 * flags, bar design index and voting style) and changes them through an IUpdateTransaction. Each
 * change method sets the field and then calls transaction.update. Question and answer changes
 * first send a "PollParagraphPropertyChanged" notification. The voting style is kept as one
 * boolean and mapped back to a VotingStyle on read. New instances come from create and get
 * defaults from completeAggregate. copy writes all twelve fields into a new saved instance, and
 * asGenerateble wraps the paragraph in GeneratablePollParagraph for page generation.
 */
package ch.peldenia.paragraph.poll.model.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.poll.model.properties.votingStyle.VotingStyle;
import ch.peldenia.paragraph.poll.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class PollParagraph extends AbstractParagraphImpl implements IPollParagraph {
	private Date fExpirationDate;
	private boolean fEnableExpirationDate;
	private boolean fAllowMultipleChoice;
	/**
	 * True stands for VotingStyle.session and false for VotingStyle.ip; getVotingStyle and
	 * changeVotingStyle convert between the two.
	 */
	private boolean fVotingStyleValue;
	private boolean fShowPercent;
	private boolean fShowNumberOfVotes;
	private boolean fShowTotalVotes;
	private boolean fShowBarChart;
	/**
	 * Index into BarDesign.values(); GeneratablePollParagraph.getFileBundleId looks up the bar
	 * image bundle with it, so it must stay within that array.
	 */
	private int fBarDesign;
	private String fQuestion;
	/**
	 * All answers in one string, one per line; getAnswerArray splits it into the list used for
	 * generation.
	 */
	private String fAnswer;
	private boolean fShowResultLink;

	/**
	 * Creates a new {@link PollParagraph}.
	 * @return {@link PollParagraph}
	 */
	public static PollParagraph create() {
		final PollParagraph paragraph = new PollParagraph();
		// init runs before the paragraph is handed out; copy also builds its duplicate through
		// this method.
		paragraph.init();
		return paragraph;
	}

	/**
	 * Applies the voting style from this paragraph on the given instance.
	 */
	@Override
	public void apply(final IUpdateTransaction transaction, final IPollParagraph paragraph) {
		// Only the voting style is carried over; the target's changeVotingStyle skips the update
		// when the style already matches.
		paragraph.changeVotingStyle(transaction, getVotingStyle());
	}

	public IGeneratableParagraph asGenerateble() {
		return new GeneratablePollParagraph(this);
	}

	@Override
	public void changeAllowMultipleChoice(final IUpdateTransaction transaction, final boolean value) {
		setAllowMultipleChoice(value);
		transaction.update(this);
	}

	@Override
	public void changeAnswer(final IUpdateTransaction transaction, final String answer) {
		setAnswer(answer);
		// The notification is sent before the update and carries null as its value.
		transaction.notifyChange(this, "PollParagraphPropertyChanged", null);
		transaction.update(this);
	}

	@Override
	public void changeBarDesign(final IUpdateTransaction transaction, final int designId) {
		setBarDesign(designId);
		transaction.update(this);
	}

	@Override
	public void changeEnableExpirationDate(final IUpdateTransaction transaction, final boolean value) {
		setEnableExpirationDate(value);
		transaction.update(this);
	}

	@Override
	public void changeExpirationDate(final IUpdateTransaction transaction, final Date date) {
		setExpirationDate(date);
		transaction.update(this);
	}

	@Override
	public void changeQuestion(final IUpdateTransaction transaction, final String question) {
		setQuestion(question);
		transaction.notifyChange(this, "PollParagraphPropertyChanged", null);
		transaction.update(this);
	}

	@Override
	public void changeShowBarChart(final IUpdateTransaction transaction, final boolean value) {
		setShowBarChart(value);
		transaction.update(this);
	}

	@Override
	public void changeShowNumberOfVotes(final IUpdateTransaction transaction, final boolean value) {
		setShowNumberOfVotes(value);
		transaction.update(this);
	}

	@Override
	public void changeShowPercent(final IUpdateTransaction transaction, final boolean value) {
		setShowPercent(value);
		transaction.update(this);
	}

	@Override
	public void changeShowResultLink(final IUpdateTransaction transaction, final boolean value) {
		setShowResultLink(value);
		transaction.update(this);
	}

	@Override
	public void changeShowTotalVotes(final IUpdateTransaction transaction, final boolean value) {
		setShowTotalVotes(value);
		transaction.update(this);
	}

	@Override
	public void changeVotingStyle(final IUpdateTransaction transaction, final VotingStyle style) {
		// Any style other than session, including null, maps to false. Example: passing ip while
		// the field is already false returns early, so no update is written.
		final boolean versionStyleValue = VotingStyle.session.equals(style);
		if (getVotingStyleValue() == versionStyleValue) {
			return;
		}
		setVotingStyleValue(versionStyleValue);
		transaction.update(this);
	}

	/**
	 * Sets the default values of a new poll paragraph.
	 */
	public void completeAggregate(final IUpdateTransaction transaction) {
		// fAllowMultipleChoice is not set here and keeps its default false. The expiration date is
		// now but stays inactive until enabled, and design 0 selects the first BarDesign entry.
		setExpirationDate(new Date());
		setEnableExpirationDate(false);
		setVotingStyleValue(true);
		setShowPercent(true);
		setShowNumberOfVotes(true);
		setShowTotalVotes(true);
		setShowBarChart(true);
		setShowResultLink(true);
		setBarDesign(0);
		setQuestion(Messages.poll19);
		setAnswer(Messages.poll20);
		transaction.update(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IParagraphImpl copy(final IUpdateTransaction trx, final IEntity parent) {
		final PollParagraph paragraphCopy = create();
		// The new instance is saved before its fields are filled, then written once more by the
		// single update at the end.
		trx.save(paragraphCopy);
		paragraphCopy.setExpirationDate(getExpirationDate());
		paragraphCopy.setEnableExpirationDate(isEnableExpirationDate());
		paragraphCopy.setAllowMultipleChoice(isAllowMultipleChoice());
		paragraphCopy.setVotingStyleValue(getVotingStyleValue());
		paragraphCopy.setShowPercent(isShowPercent());
		paragraphCopy.setShowNumberOfVotes(isShowNumberOfVotes());
		paragraphCopy.setShowTotalVotes(isShowTotalVotes());
		paragraphCopy.setShowBarChart(isShowBarChart());
		paragraphCopy.setBarDesign(getBarDesign());
		paragraphCopy.setQuestion(getQuestion());
		paragraphCopy.setAnswer(getAnswer());
		paragraphCopy.setShowResultLink(isShowResultLink());
		trx.update(paragraphCopy);
		return paragraphCopy;
	}

	@Override
	public String getAnswer() {
		return fAnswer;
	}

	/**
	 * @see ch.peldenia.paragraph.poll.model.IPollParagraph#getAnswerArray()
	 */
	@Override
	public Collection<String> getAnswerArray() {
		// Each line is trimmed and blank lines are dropped. Example: "Yes\n No \n\nMaybe" gives
		// Yes, No, Maybe, and a trailing "\r" from Windows line ends is removed by trim.
		final String[] strings = getAnswer().split("\n");
		final Collection<String> result = new ArrayList<String>();
		for (String string : strings) {
			string = string.trim();
			if (!string.isEmpty()) {
				result.add(string);
			}
		}
		return result;
	}

	@Override
	public int getBarDesign() {
		return fBarDesign;
	}

	@Override
	public Date getExpirationDate() {
		return fExpirationDate;
	}

	public IPropertyDescription getPropertyDesc(final IPropertyDescription baseDesc) {
		// The property sheet is built by a PollParagraphProperties instance wrapping this
		// paragraph, starting from the base description.
		return new PollParagraphProperties(this).getPropertyDesc(baseDesc);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getQuestion() {
		return fQuestion;
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.pollParagraph";
	}

	@Override
	public VotingStyle getVotingStyle() {
		// Mirror of changeVotingStyle: true reads as session, false as ip.
		return fVotingStyleValue ? VotingStyle.session : VotingStyle.ip;
	}

	@Override
	public boolean isAllowMultipleChoice() {
		return fAllowMultipleChoice;
	}

	@Override
	public boolean isEnableExpirationDate() {
		return fEnableExpirationDate;
	}

	/**
	 * Whether this instance is identical to the given one. This can be the case although the ids
	 * are different.
	 */
	@Override
	public boolean isIdentical(final IPollParagraph paragraph) {
		// Only the voting style is compared, so paragraphs with different questions or answers
		// still count as identical when their styles match.
		if (!paragraph.getVotingStyle().equals(getVotingStyle())) {
			return false;
		}
		return true;
	}

	/**
	 * Whether this paragraph uses the session voting style.
	 */
	@Override
	public boolean isSessionVoting() {
		// Same as fVotingStyleValue being true.
		return VotingStyle.session.equals(getVotingStyle());
	}

	@Override
	public boolean isShowBarChart() {
		return fShowBarChart;
	}

	@Override
	public boolean isShowNumberOfVotes() {
		return fShowNumberOfVotes;
	}

	@Override
	public boolean isShowPercent() {
		return fShowPercent;
	}

	/**
	 * Returns whether the result link is shown.
	 */
	@Override
	public boolean isShowResultLink() {
		return fShowResultLink;
	}

	@Override
	public boolean isShowTotalVotes() {
		return fShowTotalVotes;
	}

	public boolean needsPhp() {
		// Every poll paragraph reports that it needs PHP, since its generated page code, data
		// files and sessions are PHP-based.
		return true;
	}

	public void setExpirationDate(final Date date) {
		fExpirationDate = date;
	}

	/**
	 * Indicates the voting style.
	 * <ul>
	 * <li>true - session
	 * <li>false - ip
	 * </ul>
	 */
	public void setVotingStyleValue(final boolean style) {
		// Unlike changeVotingStyle, this sets the value directly with no transaction and no
		// equality check.
		fVotingStyleValue = style;
	}

	/**
	 * Private raw accessor used by changeVotingStyle for its equality check and by copy to carry
	 * the style over.
	 */
	private boolean getVotingStyleValue() {
		return fVotingStyleValue;
	}

	private void setAllowMultipleChoice(final boolean value) {
		fAllowMultipleChoice = value;
	}

	private void setAnswer(final String answer) {
		fAnswer = answer;
	}

	private void setBarDesign(final int designId) {
		fBarDesign = designId;
	}

	private void setEnableExpirationDate(final boolean value) {
		fEnableExpirationDate = value;
	}

	private void setQuestion(final String question) {
		fQuestion = question;
	}

	private void setShowBarChart(final boolean value) {
		fShowBarChart = value;
	}

	private void setShowNumberOfVotes(final boolean value) {
		fShowNumberOfVotes = value;
	}

	private void setShowPercent(final boolean value) {
		fShowPercent = value;
	}

	private void setShowResultLink(final boolean value) {
		fShowResultLink = value;
	}

	private void setShowTotalVotes(final boolean value) {
		fShowTotalVotes = value;
	}
}
