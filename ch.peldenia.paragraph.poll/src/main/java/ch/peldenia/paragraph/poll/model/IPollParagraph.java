package ch.peldenia.paragraph.poll.model;

import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.poll.model.properties.votingStyle.VotingStyle;

import java.util.Collection;
import java.util.Date;

/**
 * Interface of a paragraph that contains a poll.
 */
public interface IPollParagraph extends IParagraphImpl {

    /** data service type id of {@link IPollParagraph} */
    public static final String TYPE_ID = "ch.peldenia.paragraph.pollParagraph";

    /** property for data service change listener when a property of the poll paragraph has changed */
    public static final String PROPERTY_CHANGED = "PollParagraphPropertyChanged";

    /**
     * @return the question the participants shall answer
     */
    public String getQuestion();

    /**
     * @return the answers (the options to choose from)
     */
    public String getAnswer();

    /**
     * @return the answers (the options to choose from) in a list
     */
    public Collection<String> getAnswerArray();

    /**
     * @return the {@link VotingStyle} (preset strategy to calculate the user session id)
     */
    public VotingStyle getVotingStyle();

    /**
     * @return the bar design id
     */
    public int getBarDesign();

    /**
     * @return true if multiple choice is allowed
     */
    public boolean isAllowMultipleChoice();


    /**
     * @return true if the voting user is identified by the session
     */
    public boolean isSessionVoting();

    /**
     * @return whether the result link is shown
     */
    public boolean isShowResultLink();

    /**
     * @return whether the total number of votes is shown
     */
    public boolean isShowTotalVotes();

    /**
     * @return the number of votes received for each choice will be displayed
     */
    public boolean isShowNumberOfVotes();

    /**
     * @return whether the bar chart is shown
     */
    public boolean isShowBarChart();

    /**
     * @return whether the percentage of voters per answer is shown
     */
    public boolean isShowPercent();

    /**
     * @return whether the poll has an expiration date
     */
    public boolean isEnableExpirationDate();

    /**
     * @return the date when the poll can no longer be answered
     */
    public Date getExpirationDate();

    /**
     * @param properties the properties to apply
     * @param transaction the active update transaction (or null)
     */
    public void apply(IUpdateTransaction transaction, IPollParagraph properties);

    /**
     * @param transaction the active update transaction (or null)
     * @param question the question the participants shall answer
     */
    public void changeQuestion(IUpdateTransaction transaction, String question);

    /**
     * @param transaction the active update transaction (or null)
     * @param answer the answers (the options to choose from)
     */
    public void changeAnswer(IUpdateTransaction transaction, String answer);

    /**
     * @param transaction the active update transaction (or null)
     * @param votingStyle the votingStyle (preset strategy to calculate the user session id)
     */
    public void changeVotingStyle(IUpdateTransaction transaction, VotingStyle votingStyle);

    /**
     * @param transaction the active update transaction (or null)
     * @param barDesign the bar design id
     */
    public void changeBarDesign(IUpdateTransaction transaction, int barDesign);

   /**
     * @param transaction the active update transaction (or null)
     * @param allowMultipleChoice true if multiple choice is allowed
     */
    public void changeAllowMultipleChoice(IUpdateTransaction transaction, boolean allowMultipleChoice);

   /**
    * @param transaction the active update transaction (or null)
    * @param showResultLink whether the result link is shown
    */
   public void changeShowResultLink(IUpdateTransaction transaction, boolean showResultLink);

  /**
    * @param transaction the active update transaction (or null)
    * @param showTotalVotes whether the total number of votes is shown
    */
   public void changeShowTotalVotes(IUpdateTransaction transaction, boolean showTotalVotes);

   /**
    *  @param transaction the active update transaction (or null)
    * @param showNumberOfVotes numbers of votes received for each choice will be displayed
    */
   public void changeShowNumberOfVotes(IUpdateTransaction transaction, boolean showNumberOfVotes);

   /**
   *  @param transaction the active update transaction (or null)
    * @param showBarChart whether the bar chart is shown
    */
   public void changeShowBarChart(IUpdateTransaction transaction, boolean showBarChart);

   /**
    *  @param transaction the active update transaction (or null)
    * @param showPercent whether the percentage of voters per answer is shown
    */
   public void changeShowPercent(IUpdateTransaction transaction, boolean showPercent);

   /**
    *  @param transaction the active update transaction (or null)
    * @param enableExpirationDate whether the poll has an expiration date
    */
   public void changeEnableExpirationDate(IUpdateTransaction transaction, boolean enableExpirationDate);

   /**
   * @param transaction the active update transaction (or null)
   * @param expirationDate the date when the poll can no longer be answered
   */
  public void changeExpirationDate(IUpdateTransaction transaction, Date expirationDate);

  /**
   * @param other properties to compare
   *
   * @return true if this has the same properties as given
   */
   public boolean isIdentical(IPollParagraph other);

}
