/*
 * Builds the properties-dialog description for an image paragraph. The constructor stores the
 * paragraph before calling createDescription, because the image section's custom property is
 * created from it. The description is built once and getDescription returns that same instance.
 */
package ch.peldenia.paragraph.image.model.internal;

import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

public class ImageParagraphProperties {

	private final IPropertyDescription fDescription;
	private final IImageParagraph fParagraph;
	public static final String IMAGE_PARAGRAPH_PIC_PROPERTY = "imageParagraphPicProperty"; //$NON-NLS-1$

	public ImageParagraphProperties(IImageParagraph paragraph, IPropertyDescription baseDesc) {

		fParagraph= paragraph;
		fDescription= createDescription(baseDesc);
	}

	public IPropertyDescription getDescription() {
		return fDescription;
	}



	private IPropertyDescription createDescription(IPropertyDescription baseDesc) {

		// Groups and sections are chained onto the base description. Only the image section adds a
		// custom property, which takes the paragraph's current model as its old state when
		// constructed; the other sections reuse base sections by name.
		IPropertyDescription desc = PeldeniaPropertyDescriptionFactory.setup(baseDesc)
		.addGroup(Messages.img3)
		.addBaseSection("DefaultSection") //$NON-NLS-1$
		.addGroup(Messages.ImageParagraphProperties_0)
		.addSection("ImageSection") //$NON-NLS-1$
		.label(Messages.img0)
		.description(Messages.img1)
		.customProperty(new ImagePicProperty(IMAGE_PARAGRAPH_PIC_PROPERTY, fParagraph))
		.addGroup(Messages.image5)
		.addBaseSection("timeSection") //$NON-NLS-1$
		.addGroup(Messages.img4)
		.addBaseSection("cssSection") //$NON-NLS-1$

		.asPropertyDescription();
		return desc;

	}


}
