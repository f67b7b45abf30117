package ch.peldenia.core.properties.pic.header;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.properties.pic.PicModelBase;

/**
 * Page picture model that adds a flag for inheriting the picture from elsewhere.
 */
public abstract class AbstractPagePicModel extends PicModelBase<AbstractPagePicModel, IPage> {

	protected boolean                              fInheritPic;

	/**
	 * Copy constructor: takes the handle from cloneImageUsageHandle and copies all three support
	 * flags and the inherit flag.
	 */
	public AbstractPagePicModel(AbstractPagePicModel other) {
		super(other.cloneImageUsageHandle(), other.supportsActions(), other.supportsAltText(), other.isCutSupportEnabled());
		this.fInheritPic = other.fInheritPic;
	}

	public AbstractPagePicModel(ImageUsageHandle imageUsage, boolean inheritPic) {
		// New models always enable actions, alt text and cut support.
		super(imageUsage,true, true, true);
		fInheritPic = inheritPic;
	}

	@Override
	public boolean isIdentical(AbstractPagePicModel other) {
		// Identical only when the base state and the inherit flag both match.
		if (!super.isIdentical(other)) {
			return false;
		} else if (this.fInheritPic != other.fInheritPic) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @return The inherit pic property (flag). Returns {@code true} if the
	 *         pic should be inherited, {@code false} otherwise.
	 */
	public boolean isInheritPic() {
		return fInheritPic;
	}

	/**
	 * Set the inherit pic property (flag). {@code true} if the pic should be
	 * inherited, {@code false} otherwise.
	 * 
	 * @param inheritHeaderPic
	 *            The new property.
	 */
	public void setInheritPic(boolean inheritHeaderPic) {
		fInheritPic = inheritHeaderPic;
	}
	

	
}
