/*
 * Adds to a property setup a read-only label showing the div id and a multi-line string property
 * whose handler reads and changes the proxy's additional-div CSS classes. Each instance lives for
 * one addTo call made through the static entry point.
 */
package ch.peldenia.core.model.paragraph.internal;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

public class AdditionalDivProperties {

	private final IParagraphProxy fParagraph;
	private WLStringValueHandler fCSSClassesValueHandler;
	private static final String CSS_ID_LABEL_PROPERTY_ID = "additonalDivCssId";

	public static void addTo(IPropertyAddableSetup setup, IParagraphProxy paragraphProxy) {
		new AdditionalDivProperties(paragraphProxy).addTo(setup);
	}

	private AdditionalDivProperties(IParagraphProxy paragraph) {
		this.fParagraph = paragraph;
		createHandlers();
	}

	public void addTo(IPropertyAddableSetup setup) {
		// E.g. anchor name "p12" yields label text "Div-Id: cp12"; the text is computed once here,
		// so it does not follow later anchor changes.
		setup.labelProperty(CSS_ID_LABEL_PROPERTY_ID,String.format( "Div-Id: c%s", fParagraph.getAnchorName())).stringProperty("AdditionalDivCssClasses")
				.valueHandler(fCSSClassesValueHandler)
				.isMultiLine().label(Messages.p228);
	}

	private void createHandlers() {
		// Built in the constructor, so the handler exists before addTo passes it to the string
		// property.
		fCSSClassesValueHandler = new WLStringValueHandler() {
			@Override
            public String getValue() {
				return fParagraph.getAdditionalDivCssClasses();
			}

			@Override
            public void setValue(IUpdateTransaction transaction, String value) {
				fParagraph.changeAdditionalDivCSSClasses(transaction, value);
			}
		};

	}
}
