/*
 * Builds the property description for a ref paragraph once, in the constructor, by extending a
 * base description. The first group holds the default section and a Target section containing the
 * target selector. The second group holds the time section.
 */
package ch.peldenia.paragraph.ref.property;

import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.paragraph.ref.model.IRefParagraph;
import ch.peldenia.paragraph.ref.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

public class RefParagraphProperties {
	private final IRefParagraph fParagraph;
	private final IPropertyDescription fDescription;
	private static final String REF_TARGET_SELECTOR_PROPERTY = "refTargetSelectorProperty";

	public RefParagraphProperties(IRefParagraph paragraph, IPropertyDescription baseDesc) {
		fParagraph = paragraph;
		// fParagraph must be assigned first, because createDescription passes it to the
		// TargetSelectorProperty it creates.
		fDescription = createDescription(baseDesc);
	}

	public IPropertyDescription getDescription() {
		return fDescription;
	}

	private IPropertyDescription createDescription(IPropertyDescription baseDesc) {
		// The order of the calls sets the layout: each section and property attaches to the group
		// or section added just before it.
		IPropertyDescription desc = PeldeniaPropertyDescriptionFactory
				.setup(baseDesc)
				.addGroup(Messages.ref4)
				.addBaseSection("DefaultSection")
				.addSection("Target")
				.label(Messages.img0)
				.description(Messages.img1)
				.customProperty(new TargetSelectorProperty(REF_TARGET_SELECTOR_PROPERTY, fParagraph))
				.addGroup(Messages.ref5)
				.addBaseSection("timeSection")
				.asPropertyDescription();
		return desc;
	}

}
