/*
 * Builds the editor's property description for a guestbook paragraph. The constructor wraps four
 * settings in value handlers whose getters read the paragraph and whose setters call its change
 * methods with the supplied transaction, so each edit marks the paragraph updated and sends its
 * change notification. getPropertyDesc chains these handlers, section labels and two custom
 * properties into one fluent builder started from the base description. GuestbookParagraph creates
 * a new instance for each request.
 */
package ch.peldenia.paragraph.guestbook.model.internal;

import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.properties.OrientationProperty;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.nls.Messages;
import ch.peldenia.paragraph.guestbook.properties.GuestbookElementProperty;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.IIntValueHandler;

public class GuestbookParagraphProperties {

	/**
	 * Key of the entries-per-page integer property; the only key open to other classes.
	 */
	public static final String GUESTBOOK_ENTRIES_PROPERTY = "guestbookEntriesProperty";

	private static final String GUESTBOOK_ELEMENT_PROPERTY = "guestbookElementProperty";

	private static final String ENABLE_GUESTBOOK_REQUIRED_FIELDS_PROPERTY = "enableGuestbookRequiredFieldsProperty";

	private static final String ENABLE_GUESTBOOK_RESET_BUTTON_PROPERTY = "enableGuestbookResetButtonProperty";

	private static final String GUESTBOOK_ORIENTATION_PROPERTY = "guestbookOrientationProperty";

	private static final String ENABLE_GUESTBOOK_ENTRIES_PROPERTY = "enableGuestbookEntriesProperty";

	/**
	 * Section ids used when the builder adds sections below.
	 */
	private static final String LAYOUT_SECTION = "LayoutSection";
	private static final String FORMATTING_SECTION = "gb.formatting";
	private static final String GB_SECTION = "gb.settings";

	/**
	 * Captured by the handlers and passed to both custom properties.
	 */
	private final IGuestbookParagraph fParagraph;

	private final IIntValueHandler fEntriesPerPageHandler;

	private final IBooleanValueHandler fResetButtonHandler;

	private final IBooleanValueHandler fShowRequiredFieldsHandler;

	private final IBooleanValueHandler fShowEntriesHandler;

	public GuestbookParagraphProperties(IGuestbookParagraph paragraph) {
		fParagraph = paragraph;

		// Reads and writes entries per page; the Integer is passed on to changeEntriesPerPage
		// unchanged.
		fEntriesPerPageHandler = new WLIntValueHandler() {
			@Override
			public Integer getValue() {
				return fParagraph.getEntriesPerPage();
			}

			public void setValue(IUpdateTransaction trx, Integer value) {
				fParagraph.changeEntriesPerPage(trx, value);
			}
		};

		// Toggles the reset button through changeResetButton.
		fResetButtonHandler = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return fParagraph.isResetButton();
			}

			public void setValue(IUpdateTransaction trx, Boolean value) {
				fParagraph.changeResetButton(trx, value);
			}
		};

		// Toggles marking of required fields through changeShowRequiredFields.
		fShowRequiredFieldsHandler = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return fParagraph.isShowRequiredFields();
			}

			public void setValue(IUpdateTransaction trx, Boolean value) {
				fParagraph.changeShowRequiredFields(trx, value);
			}
		};

		// Toggles listing of entries through changeShowEntries.
		fShowEntriesHandler = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return fParagraph.isShowEntries();
			}

			public void setValue(IUpdateTransaction trx, Boolean value) {
				fParagraph.changeShowEntries(trx, value);
			}
		};

	}

	public IPropertyDescription getPropertyDesc(IPropertyDescription base) {
		// First group: the base "DefaultSection", then the formatting section with an empty
		// description holding entries per page and show entries. Second group: a layout section
		// with field orientation, reset button and required fields (labelled from the form
		// plugin's messages), then the element section configuring which rows show. A last group
		// adds the base "cssSection".
		return PeldeniaPropertyDescriptionFactory.setup(base)
			.addGroup(Messages.guestbook0).addBaseSection(
					"DefaultSection").addSection(FORMATTING_SECTION).label(Messages.guestbook1).description(
					"").intProperty(
					GUESTBOOK_ENTRIES_PROPERTY).valueHandler(
					fEntriesPerPageHandler).label(Messages.guestbook3).booleanProperty(
					ENABLE_GUESTBOOK_ENTRIES_PROPERTY).valueHandler(fShowEntriesHandler).label(
					Messages.guestbook25)
			// Anordnung der Felder, showRequiredFields und resetButton einstellen
			.addGroup(Messages.guestbook7).addSection(LAYOUT_SECTION).label(Messages.guestbook26).description(
					Messages.guestbook27).customProperty(
					new OrientationProperty(GUESTBOOK_ORIENTATION_PROPERTY, fParagraph)).booleanProperty(
					ENABLE_GUESTBOOK_RESET_BUTTON_PROPERTY).valueHandler(fResetButtonHandler).label(
					Messages.guestbook4).booleanProperty(
					ENABLE_GUESTBOOK_REQUIRED_FIELDS_PROPERTY).valueHandler(fShowRequiredFieldsHandler).label(
					ch.peldenia.paragraph.form.nls.Messages.form4)
			// anzuzeigende / Elemente konfigurieren
			.addSection(GB_SECTION).label(Messages.guestbook8).description(
					Messages.guestbook9).customProperty(
					new GuestbookElementProperty(GUESTBOOK_ELEMENT_PROPERTY, fParagraph)).addGroup(
					Messages.guestbook28).addBaseSection(
					"cssSection").asPropertyDescription();
	}
}
