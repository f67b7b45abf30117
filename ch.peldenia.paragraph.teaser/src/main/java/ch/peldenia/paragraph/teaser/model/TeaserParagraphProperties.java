/*
 * Turns a teaser paragraph's settings into a grouped property editor description. The constructor
 * wraps seven paragraph settings in anonymous value handlers, each pairing a getter with a change
 * method that takes an update transaction. getPropertyDesc then attaches these handlers to
 * boolean, string and selection properties. Column count, source, sorter, filter, image size and
 * effect get the paragraph or one of its parts directly, through custom properties. The tab index
 * constants depend on the order of the groups built there.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.core.properties.IAppliableResponsiveEnablingItem;
import ch.peldenia.core.properties.ResponsiveEnablingProperty;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.sizedesc.properties.SizeDescriptionProperties;
import ch.peldenia.paragraph.teaser.model.properties.ColumnCountProperty;
import ch.peldenia.paragraph.teaser.model.properties.EffectItem;
import ch.peldenia.paragraph.teaser.model.properties.filter.FilterProperty;
import ch.peldenia.paragraph.teaser.model.properties.sorter.SorterProperty;
import ch.peldenia.paragraph.teaser.model.properties.source.SourceProperty;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Builds the property editor description for a teaser paragraph. Each value handler reads from and
 * writes to the paragraph on every call, so the editor always shows current values and every
 * change goes through the given update transaction.
 */
public class TeaserParagraphProperties {
	/**
	 * These indexes follow the order of the addGroup calls in getPropertyDesc, with the base group
	 * counted as 0: presentation 1, effect 2, source 3, sort 4, filter 5, RSS 6. Adding or moving
	 * a group before RSS shifts them.
	 */
	public static final int PRESENTATION_TAB_INDEX = 1;
	public static final int EFFECT_TAB_INDEX = 2;
	public static final int SOURCE_TAB_INDEX = 3;
	public static final int SORT_TAB_INDEX = 4;
	public static final int FILTER_TAB_INDEX = 5;
	/**
	 * RSS is the last group with a constant. The time group (7) and the CSS group (8) come after
	 * it and have no index constant.
	 */
	public static final int RSS_TAB_INDEX = 6;

	/**
	 * The two RSS keys are public, unlike the other property keys.
	 */
	public static final String TEASER_RSS_TITLE_PROPERTY = "teaserRssTitleProperty";
	public static final String TEASER_RSS_DESCRIPTION_PROPERTY = "teaserRssDescriptionProperty";
	private static final String ENABLE_TEASER_RSS_PROPERTY = "enableTeaserRssProperty";
	private static final String TEASER_FILTER_PROPERTY = "teaserFilterProperty";
	private static final String TEASER_SORTER_PROPERTY = "teaserSorterProperty";
	private static final String TEASER_SOURCE_PROPERTY = "teaserSourceProperty";
	private static final String ENABLE_TEASER_GENERATE_DATE_PROPERTY = "enableTeaserGenerateDateProperty";
	/**
	 * Despite its name, this is the id of the separator between the hide-if-empty checkbox and the
	 * presentation selection.
	 */
	private static final String TEASER_COLUMN_COUNT_SEPARATOR_PROPERTY = "teaserColumnCountSeparatorProperty";
	/**
	 * Passed with the paragraph to ColumnCountProperty, which handles the value itself without a
	 * handler from this class.
	 */
	private static final String TEASER_COLUMN_COUNT_PROPERTY = "teaserColumnCountProperty";
	/**
	 * Used as the id of the side-illustration section in getPropertyDesc, not as a separator.
	 */
	private static final String TEASER_PRESENTATION_STYLE_SEPARATOR_PROPERTY = "teaserPresentationStyleSeparatorProperty";
	private static final String TEASER_PRESENTATION_STYLE_PROPERTY = "teaserPresentationStyleProperty";
	/**
	 * The three RSS handlers back the enable checkbox, the title field and the multi-line
	 * description field of the RSS tab.
	 */
	private final WLBooleanValueHandler fRssEnableValueHandler;
	private final WLStringValueHandler fRssTitelHandler;
	private final WLStringValueHandler fRssDescription;

	/**
	 * Declared through the interface but built as WLBooleanValueHandler, like the other boolean
	 * handlers.
	 */
	private final IBooleanValueHandler fGenerateDateValueHandler;

	private final IBooleanValueHandler fHideIfEmptyValueHandler;

	/**
	 * Backs the "centerImage" checkbox. TeaserTableGenerator adds the "centered" class to an
	 * entry's image div when this value is true.
	 */
	private final IBooleanValueHandler fCenterImageOnTextWrap;

	/**
	 * Kept for getPropertyDesc, which passes it to the custom properties. The handlers capture the
	 * constructor parameter, which is the same object.
	 */
	private final ITeaserParagraph fParagraph;
	private final WLSelectionValueHandler fPresentationHandler;

	/**
	 * Building the handlers reads nothing from the paragraph. Each getter or change method runs
	 * only when the editor calls a handler.
	 */
	public TeaserParagraphProperties(final ITeaserParagraph paragraph) {
		fParagraph = paragraph;
		fGenerateDateValueHandler = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return paragraph.getGenerateDate();
			}

			@Override
			public void setValue(final IUpdateTransaction transaction, final Boolean value) {
				// The editor supplies the transaction, and it is handed unchanged to the
				// paragraph's change method. The same pattern holds in every handler below.
				paragraph.changeGenerateDate(transaction, value);
			}
		};

		// Backs the property keyed by the literal "hideIfEmpty" rather than by one of the key
		// constants.
		fHideIfEmptyValueHandler = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return paragraph.getHideIfEmpty();
			}

			@Override
			public void setValue(final IUpdateTransaction transaction, final Boolean value) {
				paragraph.changeHideIfEmpty(transaction, value);
			}
		};

		fCenterImageOnTextWrap = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return paragraph.getCenterImageOnTextWrap();
			}

			@Override
			public void setValue(final IUpdateTransaction transaction, final Boolean value) {
				paragraph.changeCenterImageOnTextWrap(transaction, value);
			}
		};

		// TeaserTableGenerator writes the feed file and adds the title icon link only while this
		// value is true.
		fRssEnableValueHandler = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return paragraph.getGenerateRss();
			}

			@Override
			public void setValue(final IUpdateTransaction transaction, final Boolean value) {
				paragraph.changeGenerateRss(transaction, value);
			}
		};

		fRssTitelHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {
				return paragraph.getRssTitle();
			}

			@Override
			public void setValue(final IUpdateTransaction transaction, final String value) {
				// The new title goes straight to the paragraph. Nothing here trims or validates
				// it, so an empty string is stored as given.
				paragraph.changeRssTitle(transaction, value);

			}
		};

		fRssDescription = new WLStringValueHandler() {

			@Override
			public String getValue() {
				return paragraph.getRssDescription();
			}

			@Override
			public void setValue(final IUpdateTransaction transaction, final String value) {
				// Same pass-through as the title. The field is marked multi-line, so the value may
				// contain line breaks.
				paragraph.changeRssDescription(transaction, value);
			}
		};

		// Both methods fetch the presentation style from the paragraph on every call instead of
		// caching it.
		fPresentationHandler = new WLSelectionValueHandler() {

			@Override
			public ILabelEnum getValue() {
				// The selection is an enum constant taken from the presentation style.
				return paragraph.getPresentationStyle().getPresentation();
			}

			// Protected, unlike the public setValue of the other handlers. A null selection would
			// fail at ordinal().
			@Override
			protected void setValue(final IUpdateTransaction transaction, final ILabelEnum newValue) {
				// The style stores the choice by ordinal, so reordering the presentation enum
				// changes which style is selected for a given stored value.
				paragraph.getPresentationStyle().changeCurrentStyle(transaction, newValue.ordinal());

			}
		};
	}

	/**
	 * Builds a new description on every call, including a fresh EffectItem around the current
	 * presentation style. Labels, descriptions and value handlers are chained directly after the
	 * section or property they describe.
	 */
	public IPropertyDescription getPropertyDesc(final IPropertyDescription baseDesc) {
		// The EffectItem holds the style object returned at build time. The handlers, by contrast,
		// call getPresentationStyle on each read or write.
		IAppliableResponsiveEnablingItem effectItem = new EffectItem(fParagraph.getPresentationStyle());
		// The order of the addGroup calls defines the tab indexes declared at the top of the
		// class.
		return PeldeniaPropertyDescriptionFactory
			.setup(baseDesc)
				.addGroup(Messages.teaser33)

				.addBaseSection("DefaultSection")
				.addGroup(Messages.teaser66)
				.addSection("teaser.presentationSection")

				.label(Messages.teaser35)
				.description(Messages.teaser36)
				.customProperty(new ColumnCountProperty(TEASER_COLUMN_COUNT_PROPERTY, fParagraph))
				.booleanProperty(ENABLE_TEASER_GENERATE_DATE_PROPERTY)
				.valueHandler(fGenerateDateValueHandler)
				.label(Messages.teaser37)
				.booleanProperty("hideIfEmpty")
				.valueHandler(fHideIfEmptyValueHandler)
				.label(Messages.teaser73)

				.separator(TEASER_COLUMN_COUNT_SEPARATOR_PROPERTY)
				.selectionProperty("PresentationProperty")
				.autoValues()
				.valueHandler(fPresentationHandler)
				.label(Messages.teaser67)

				.addSection(TEASER_PRESENTATION_STYLE_SEPARATOR_PROPERTY)
				.label("Seitenillustration")
				.description("Bildgr\u00f6sse und Skalierung")
				.customProperty(SizeDescriptionProperties.createProperty(
					"teaserSizeDescProperty",
					fParagraph.getImageSizeDescription(), Dimension.thumbnailsSquaredOnly(), true))
				.booleanProperty("centerImage")
				.valueHandler(fCenterImageOnTextWrap)
				.label("Bild bei Textumbruch zentrieren")

				.addGroup("Effekt")
				.addSection("teaserParagraph.EffectSection")
				.label(Messages.teaser68)
				.description(Messages.teaser69)
				.customProperty(new ResponsiveEnablingProperty("EffectEnablingProperty", effectItem))

				.addGroup(Messages.teaser38)
				.addSection("teaser.source")
				.label(Messages.teaser40)
				.description(Messages.teaser41)
				.customProperty(new SourceProperty(TEASER_SOURCE_PROPERTY, fParagraph))

				.addGroup(Messages.teaser46)
				.addSection("teaser.sorter")
				.label(Messages.teaser48)
				.description(Messages.teaser49)
				.customProperty(new SorterProperty(TEASER_SORTER_PROPERTY, fParagraph))
				.addGroup(Messages.teaser42)
				.addSection("teaser.filter")
				.label(Messages.teaser44)
				.description(Messages.teaser45)
				.customProperty(new FilterProperty(TEASER_FILTER_PROPERTY, fParagraph))

				.addGroup(Messages.teaser50)
				.addSection("teaser.rssSettings")
				.label(Messages.teaser52)
				.description(Messages.teaser53)
				.booleanProperty(ENABLE_TEASER_RSS_PROPERTY)
				.valueHandler(fRssEnableValueHandler)
				.label(Messages.teaser54)
				.stringProperty(TEASER_RSS_TITLE_PROPERTY)
				.valueHandler(fRssTitelHandler)
				.label(Messages.teaser55)
				.stringProperty(TEASER_RSS_DESCRIPTION_PROPERTY)
				.valueHandler(fRssDescription)
				.isMultiLine()
				.label(Messages.teaser56)

				.addGroup(Messages.teaser72)
				.addBaseSection("timeSection")

				.addGroup(Messages.teaser65)
				.addBaseSection("cssSection").asPropertyDescription();
	}
}
