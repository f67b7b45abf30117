/*
 * Edit model for an image paragraph that pairs an image usage handle with the
 * alt-text-as-description flag. Copies are edited in the properties dialog and compared with
 * isIdentical. apply writes the image and the flag back to the paragraph inside an update
 * transaction.
 */
package ch.peldenia.paragraph.image.model;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.properties.pic.PicModelBase;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class ImagePicModel extends PicModelBase<ImagePicModel, IImageParagraph> {

	private boolean fAltTextAsDescription;

	public ImagePicModel(ImageUsageHandle imageUsage, boolean altTextAsDescription) {
		super(imageUsage, true, true, true);
		fAltTextAsDescription = altTextAsDescription;
		
	}


	@Override
	public void apply(IUpdateTransaction trx, IImageParagraph paragraph) {
		// The image changes go through the handle first and the flag second, both in the same
		// transaction.
		getUsageHandle().applyChanges(trx, paragraph.getImage());
		paragraph.changeAltTextAsDescription(trx, fAltTextAsDescription);
		
	}


	public void applyAndDeploy(IUpdateTransaction transaction, IImageUsage imageUsage) {

	}


	@Override
	public ImagePicModel getCopy() {
		return new ImagePicModel(cloneImageUsageHandle(), fAltTextAsDescription);
	}


	public boolean isAltTextAsDescription() {
		return fAltTextAsDescription;
	}


	@Override
	public boolean isIdentical(ImagePicModel other) {
		if (!super.isIdentical(other)) {
			return false;
		}
		// The models are identical only when the base state matches and both flags agree.
		if (fAltTextAsDescription == other.fAltTextAsDescription) {
			return true;
		}
		return false;
	}
	
	public void setAltTextAsDescription(boolean altTextAsDescription) {
		fAltTextAsDescription = altTextAsDescription;
	}
	

}
