/*
 * Describes the property editor of a poll paragraph. The constructor wraps the question, the
 * answer and each display or voting flag in a value handler whose getValue reads the paragraph and
 * whose setValue changes it inside the caller's update transaction. getPropertyDesc then lays out
 * groups and sections that bind property ids to those handlers. The expiration date, voting style
 * and bar design instead get custom property objects that receive the paragraph itself. Those
 * custom objects are built anew on each getPropertyDesc call, while the value handlers are built
 * once and shared by every description this instance returns.
 */
package ch.peldenia.paragraph.poll.model.internal;

import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.poll.model.properties.design.PollDesignProperty;
import ch.peldenia.paragraph.poll.model.properties.expirationDate.ExpirationDateProperty;
import ch.peldenia.paragraph.poll.model.properties.votingStyle.VotingStyleProperty;
import ch.peldenia.paragraph.poll.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;

/**
 * Component of model logic. This component is the properties of Poll Paragraph
 * 
 */
public class PollParagraphProperties {
    /**
     * These three ids are public, unlike the ones below, so other classes can reach them; the
     * design id is the one handed to PollDesignProperty in getPropertyDesc.
     */
    public static final String POLL_DESIGN_PROPERTY = "pollDesignProperty";
    public static final String POLL_ANSWER_COMPONENT = "pollAnswerComponent";
    public static final String POLL_QUESTION_COMPONENT = "pollQuestionComponent";

    /**
     * The section that allows to edit the voting style
     */
    private static final String POLL_VOTING_STYLE_PROPERTY = "pollVotingStyleProperty";
    /**
     * The section that allows to show the barchart
     */
    private static final String ENABLE_POLL_BAR_CHART_PROPERTY = "enablePollBarChartProperty";
    /**
     * The section that allows to show the number of votes. Note, this is not
     * the total number of votes
     */
    private static final String ENABLE_POLL_NUMBER_OF_VOTES_PROPERTY = "enablePollNumberOfVotesProperty";
    /**
     * The section that allows to set if the total number of votes should be
     * displayed.
     */
    private static final String ENABLE_POLL_TOTAL_NUMBER_OF_VOTES_PROPERTY = "enablePollTotalNumberOfVotesProperty";
    /**
     * The section that allows to set if the percent should be visible
     */
    private static final String ENABLE_POLL_PERCENT_PROPERTY = "enablePollPercentProperty";
    /**
     * The section that allows to edit the multiple choice flag
     */
    private static final String ENABLE_POLL_MULTIPLE_CHOICE_PROPERTY = "enablePollMultipleChoiceProperty";

    /**
     * Id of the flag that shows a link to the results, read and written through
     * fEnableShowResultLinkValueHandler.
     */
    private static final String ENABLE_POLL_SHOW_RESULT_LINK_PROPERTY = "enablePollShowResultLinkProperty";
    /**
     * The section that allows to edit the expiration date property
     */
    private static final String POLL_EXPIRATION_DATE_PROPERTY = "pollExpirationDateProperty";
    /**
     * The section that contains the poll question and the poll answer options
     */
    private static final String POLL_SECTION = "poll.pollSection";
    /**
     * The section containing the poll voting style options
     */
    private static final String VOTING_SECTION = "poll.votingSection";
    /**
     * The section that contains the attributes section visible also for the
     * voters
     */
    private static final String ATTRIBUTES_SECTION = "poll.attributesSection";
    /**
     * The section containing options for the display mode
     */
    private static final String DISPLAYOPTIONS_SECTION = "poll.displayOptionsSection";

    /**
     * Section holding the bar design table of PollDesignProperty, placed in its own group after
     * the display options.
     */
    private static final String STATISTIC_DESIGN_SECTION = "poll.statisticDesignSection";

    /**
     * Paragraph that every handler and custom property reads from and writes to; the anonymous
     * handlers reach it through this field.
     */
    private final IPollParagraph fParagraph;

    /**
     * Each of these six handlers maps one boolean property to a getter and a change method of the
     * paragraph.
     */
    private final IBooleanValueHandler fEnableMultipleChoiceValueHandler;
    private final IBooleanValueHandler fEnablePercentValueHandler;
    private final IBooleanValueHandler fEnableNumberOfVotesValueHandler;
    private final IBooleanValueHandler fEnableTotalNumberOfVotesValueHandler;
    private final IBooleanValueHandler fEnableBarChartValueHandler;
    private final IBooleanValueHandler fEnableShowResultLinkValueHandler;

    /**
     * Handler for the answer text, bound in getPropertyDesc to a multi-line field;
     * fPollQuestionHandler works the same way for the question text.
     */
    private final IStringValueHandler fAnswerQuestionHandler;
    private final IStringValueHandler fPollQuestionHandler;

    /**
     * Builds every handler up front. None of them caches a value, so getValue always returns what
     * the paragraph holds at that moment, including changes made through other handlers.
     */
    public PollParagraphProperties(final IPollParagraph paragraph) {
        fParagraph = paragraph;

        // setValue uses the transaction supplied by its caller; the handler never opens or commits
        // one itself.
        fPollQuestionHandler = new WLStringValueHandler() {
            @Override
            public String getValue() {
                return fParagraph.getQuestion();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, String value) {
                fParagraph.changeQuestion(transaction, value);
            }
        };

        fAnswerQuestionHandler = new WLStringValueHandler() {

            @Override
            public String getValue() {
                return fParagraph.getAnswer();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, String value) {
                fParagraph.changeAnswer(transaction, value);
            }
        };

        // The multiple choice flag, shown in the attributes section together with the expiration
        // date and the result link flag.
        fEnableMultipleChoiceValueHandler = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return fParagraph.isAllowMultipleChoice();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, Boolean value) {
                fParagraph.changeAllowMultipleChoice(transaction, value);

            }
        };
        fEnableShowResultLinkValueHandler = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return fParagraph.isShowResultLink();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, Boolean value) {
                fParagraph.changeShowResultLink(transaction, value);
            }
        };
        // This handler and the next three back the display options section: percent, number of
        // votes per answer, total votes and the bar chart.
        fEnablePercentValueHandler = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return fParagraph.isShowPercent();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, Boolean value) {
                fParagraph.changeShowPercent(transaction, value);

            }
        };
        fEnableNumberOfVotesValueHandler = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return fParagraph.isShowNumberOfVotes();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, Boolean value) {
                fParagraph.changeShowNumberOfVotes(transaction, value);

            }
        };
        fEnableTotalNumberOfVotesValueHandler = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return fParagraph.isShowTotalVotes();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, Boolean value) {
                fParagraph.changeShowTotalVotes(transaction, value);

            }
        };
        fEnableBarChartValueHandler = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return fParagraph.isShowBarChart();
            }

            @Override
            public void setValue(IUpdateTransaction transaction, Boolean value) {
                fParagraph.changeShowBarChart(transaction, value);

            }
        };
    }

    /**
     * Builds the whole layout with one fluent chain on the description passed in and returns the
     * result of asPropertyDescription. Each property call is followed by the valueHandler and
     * label calls that configure it, so moving such a line to another property rebinds it. Four
     * groups come out: question and answer; attributes, voting and display options; bar design;
     * and the css base section. Because the custom properties are created here, calling this twice
     * yields two PollDesignProperty instances, each snapshotting the bar design stored at that
     * moment.
     */
    public IPropertyDescription getPropertyDesc(IPropertyDescription d) {
        //@formatter:off
		return PeldeniaPropertyDescriptionFactory.setup(d)
    	.addGroup(Messages.poll0)
	        .addBaseSection("DefaultSection")
				.addSection(POLL_SECTION)
				.label(Messages.poll42)
				.description("")
				.stringProperty(PollParagraphProperties.POLL_QUESTION_COMPONENT)
				.valueHandler(fPollQuestionHandler)
				.label(Messages.poll15)
				.spacer()
				.stringProperty(PollParagraphProperties.POLL_ANSWER_COMPONENT)
				.valueHandler(fAnswerQuestionHandler)
				.isMultiLineWith(20)
				.label(Messages.poll16)
		.addGroup(Messages.poll1)
				.addSection(ATTRIBUTES_SECTION)
				.label(Messages.poll2)
				.description("")
				.customProperty(new ExpirationDateProperty(POLL_EXPIRATION_DATE_PROPERTY, fParagraph))
				.spacer()
				.booleanProperty(ENABLE_POLL_MULTIPLE_CHOICE_PROPERTY)
				.valueHandler(fEnableMultipleChoiceValueHandler)
				.label(Messages.poll3)
				.booleanProperty(ENABLE_POLL_SHOW_RESULT_LINK_PROPERTY)
				.valueHandler(fEnableShowResultLinkValueHandler)
				.label(Messages.poll18)				
				.addSection(VOTING_SECTION)
				.label(Messages.poll40)
				.description(Messages.poll41)
				.customProperty(new VotingStyleProperty(POLL_VOTING_STYLE_PROPERTY, fParagraph))				
				.spacer()
				.addSection(DISPLAYOPTIONS_SECTION)
				.label(Messages.poll6)
				.description(Messages.poll7)			
				.spacer()
				.booleanProperty(ENABLE_POLL_PERCENT_PROPERTY)
				.valueHandler(fEnablePercentValueHandler)
				.label(Messages.poll8)				
				.booleanProperty(ENABLE_POLL_NUMBER_OF_VOTES_PROPERTY)
				.valueHandler(fEnableNumberOfVotesValueHandler)
				.label(Messages.poll9)
				.booleanProperty(ENABLE_POLL_TOTAL_NUMBER_OF_VOTES_PROPERTY)
				.valueHandler(fEnableTotalNumberOfVotesValueHandler)
				.label(Messages.poll10)
				.booleanProperty(ENABLE_POLL_BAR_CHART_PROPERTY)
				.valueHandler(fEnableBarChartValueHandler)
				.label(Messages.poll11)
		.addGroup(Messages.poll12)
				.addSection(STATISTIC_DESIGN_SECTION)
				.label(Messages.poll13)
				.description(Messages.poll14)
				.customProperty(new PollDesignProperty(POLL_DESIGN_PROPERTY, fParagraph))
		.addGroup(Messages.poll43)
				.addBaseSection("cssSection")
		.asPropertyDescription();
    //@formatter:on
    }
}
