/*
 * Builds the property description for one form row. It starts with a label property whose value is
 * read from and written to the row's label inside the update transaction. A section follows that
 * PropertySectionVisitor fills according to the row's element type.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.paragraph.form.properties.PropertySectionVisitor;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.dsl.IStringPropertyMultiLineSetup;

public class ElementProperties implements IPropertyProvider {

	public static final String FORM_ELEMENT_LABEL_PROPERTY = "formElementLabelProperty";
	private static final String ELEMENT_LABEL = "element.label";
	private final IRow fRow;
	private final WLStringValueHandler fLabelHandler;
	
	public ElementProperties (IRow formRow) {
		fRow = formRow;
		
		// Created once per instance; each read goes to the row, so the field shows label changes
		// made elsewhere.
		fLabelHandler = new WLStringValueHandler () {
			
			@Override
			public String getValue () {
				return fRow.getLabel ();
			}
			
			public void setValue (IUpdateTransaction updateTransaction, String value) {
				fRow.changeLabel (updateTransaction, value);
			}
		};
	}

	public IPropertyDescription getPropertyDescription () {
		final IStringPropertyMultiLineSetup result = PeldeniaPropertyDescriptionFactory.setup ().defaultGroup ()
				.addSection (ELEMENT_LABEL)
				.label (Messages.form11)
				.description ("")
				.stringProperty (FORM_ELEMENT_LABEL_PROPERTY, true, false)
				.valueHandler (fLabelHandler);
		
		// Label-field rows get a multi-line label property; the type string is the one FormFactory
		// uses for LabelField.
		if (fRow.getElementType ().equals ("ch.peldenia.paragraph.form.LabelField")) {
			result.isMultiLine ();
		}
		// The setup goes to the visitor with its next section labelled Messages.form13, and the
		// visitor's result supplies the final description.
		return fRow.accept (new PropertySectionVisitor (result.label (Messages.form13))).getPropertyDescritpion ();
	}
}
