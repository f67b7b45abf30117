/*
 * Adapts an image paragraph for generation: it passes the paragraph's proxy to the generic base
 * and exposes the image info and the alt-text flag.
 */
package ch.peldenia.paragraph.image.model;

import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;

public class GeneratbleImageParagraph extends GeneratableParagraph<IImageParagraph> {

	public GeneratbleImageParagraph(IImageParagraph paragraph) {
		super(paragraph.getParagraphProxy());
	}


	public IFreemarkerImage getImage() {
		// The handle is deployed and bound to the current generator context before the image info
		// is built, which also uses the context's file depth.
		ImageUsageHandle handle = getParagraph().getImage().getHandle();
		handle.deploy();
		handle.setGeneratorContext(getContext());
		return ImageInfoBuilder.createHTMLImageInfoFrom(handle, getContext().getFileDepth());
	}
	
	public boolean isAltTextDescription() {
		return getParagraph().isAltTextAsDescription();
	}
	
}
