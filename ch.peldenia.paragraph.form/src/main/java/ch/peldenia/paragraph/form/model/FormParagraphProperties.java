/*
 * Builds the property-sheet description for one form paragraph: a formatting section with the
 * orientation property and two boolean toggles, an action section with the form action property,
 * and the base CSS section. The two toggles read the paragraph's flags through its getters. They
 * write the flags back through its change methods, inside the transaction handed to setValue.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.paragraph.form.properties.OrientationProperty;
import ch.peldenia.paragraph.form.properties.action.FormActionProperty;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;

public class FormParagraphProperties {

	private final IFormParagraph fParagraph;
	private final IBooleanValueHandler fResetButtonEnableValueHandler;
	private final IBooleanValueHandler fShowRequiredFieldsEnableValueHandler;
	/**
	 * Identifiers for the properties and sections; they are keys, while display text comes from
	 * Messages.
	 */
	private static final String ENABLE_FORM_RESET_BUTTON_PROPERTY = "enableFormResetButtonProperty";
	private static final String FORM_ORIENTATION_PROPERTY = "formOrientationProperty";
	private static final String ENABLE_FORM_REQUIRED_FIELDS_PROPERTY = "enableFormRequiredFieldsProperty";
	private static final String FORMATTING_SECTION_ID = "form.formatting";
	private static final String FORM_ACTION_SECTION_ID = "formActionSection";

	public FormParagraphProperties(IFormParagraph paragraph) {
		fParagraph = paragraph;
		// Both handlers are built once per instance and capture the constructor argument, the same
		// object stored in fParagraph.
		fResetButtonEnableValueHandler = new WLBooleanValueHandler() {
			
			@Override
			public Boolean getValue() {
				return paragraph.isResetButton();
			}

			// Writes go through changeResetButton, which records the paragraph in the transaction.
			public void setValue(IUpdateTransaction tx, Boolean value) {
				paragraph.changeResetButton(tx,value);
				
			}
		};
		
			fShowRequiredFieldsEnableValueHandler = new WLBooleanValueHandler() {
				
				@Override
				public Boolean getValue() {
					return paragraph.isShowRequiredFields();
				}

				public void setValue(IUpdateTransaction tx, Boolean value) {
					paragraph.changeShowRequiredFields(tx,value);
					
				}
			};
	}

	public IPropertyDescription getPropertyDesc(
			IPropertyDescription baseDescription) {
		// The description is rebuilt on every call, and FormParagraph.getPropertyDesc also creates
		// a new instance of this class each time.
		return PeldeniaPropertyDescriptionFactory
				.setup(baseDescription)
				.addGroup(Messages.form51)
				.addBaseSection("DefaultSection")
				.addSection(FORMATTING_SECTION_ID)
				.label(Messages.form5)
				.description(Messages.form6)
				.customProperty(new OrientationProperty(
						FORM_ORIENTATION_PROPERTY, fParagraph))

				.booleanProperty(ENABLE_FORM_RESET_BUTTON_PROPERTY)
				.valueHandler(fResetButtonEnableValueHandler).label(Messages.form3)

				.booleanProperty(ENABLE_FORM_REQUIRED_FIELDS_PROPERTY)
				.valueHandler(fShowRequiredFieldsEnableValueHandler).label(Messages.form4)

				.addGroup(Messages.form52)
				.addSection(FORM_ACTION_SECTION_ID).label(Messages.form96)
				.description(Messages.form97)
				.customProperty(new FormActionProperty(fParagraph))
				.addGroup(Messages.form104).addBaseSection("cssSection")
				.asPropertyDescription();
	}

}
