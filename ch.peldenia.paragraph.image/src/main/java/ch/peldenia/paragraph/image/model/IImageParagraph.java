/*
 * Contract for an image paragraph: it holds one image usage and an alt-text-as-description flag,
 * hands out edit models, and changes the flag within an update transaction.
 */
package ch.peldenia.paragraph.image.model;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IImageParagraph extends IParagraphImpl {

	public static final String TYPE_ID = "ch.peldenia.paragraph.imageParagraph";

	public void changeAltTextAsDescription(IUpdateTransaction trx, boolean altTextAsDescription);
	public IImageUsage getImage();
	public ImagePicModel getModel();
	public PicModel getPicModel();
	public boolean isAltTextAsDescription();

}
