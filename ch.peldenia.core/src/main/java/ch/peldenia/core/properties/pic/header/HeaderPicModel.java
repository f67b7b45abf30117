/*
 * Page header picture model. Applying first writes the inherit flag to the page, then pushes the
 * usage handle's changes onto the page's header picture within the same transaction and deploys
 * the handle.
 */
package ch.peldenia.core.properties.pic.header;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.services.data.IUpdateTransaction;

public final class HeaderPicModel extends AbstractPagePicModel {

	public HeaderPicModel(AbstractPagePicModel other) {
		super(other);
	}

	public HeaderPicModel(ImageUsageHandle imageUsage, boolean inheritHeaderPic) {
		super(imageUsage, inheritHeaderPic);
	}

	@Override
	public void apply(IUpdateTransaction trx, IPage page) {
		// The inherit flag is stored even when true, and the header image is still applied
		// afterwards.
		page.changeInheritHeaderPic(trx, fInheritPic);
		applyAndDeploy(trx, page.getHeaderPic());
	}
	
	@Override
	public void applyAndDeploy(IUpdateTransaction trx, IImageUsage imageUsage) {
		getUsageHandle().applyChanges(trx, imageUsage);
		getUsageHandle().deploy();
	}

	@Override
	public HeaderPicModel getCopy() {
		// Copying goes through the base copy constructor, which clones the usage handle.
		return new HeaderPicModel(this);
	}
}
