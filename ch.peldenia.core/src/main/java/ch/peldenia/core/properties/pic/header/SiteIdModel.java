/*
 * Page site id picture model, built like the header model. Applying first writes the site id
 * inherit flag to the page. It then pushes the usage handle's changes onto the page's site id
 * image within the same transaction and deploys the handle.
 */
package ch.peldenia.core.properties.pic.header;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.services.data.IUpdateTransaction;

public final class SiteIdModel extends AbstractPagePicModel {

	public SiteIdModel(AbstractPagePicModel other) {
		super(other);
	}

	public SiteIdModel(ImageUsageHandle imageUsage, boolean inheritHeaderPic) {
		super(imageUsage, inheritHeaderPic);
	}

	@Override
	public void apply(IUpdateTransaction transaction, IPage page) {
		// The flag is written before the image, and the image is applied whether or not
		// inheritance is on.
		page.changeInheritSiteIdPic(transaction, fInheritPic);
		applyAndDeploy(transaction, page.getSiteId());
	}

	@Override
	public void applyAndDeploy(IUpdateTransaction transaction, IImageUsage model) {
		ImageUsageHandle handle = getUsageHandle();
		handle.applyChanges(transaction, model);
		handle.deploy();
	}

	@Override
	public AbstractPagePicModel getCopy() {
		// The return type is the base type, but the copy is always a SiteIdModel with a cloned
		// usage handle.
		return new SiteIdModel(this);
	}

}
