package ch.peldenia.core.properties.pic;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;

/**
 * <p>
 * A model to render/edit an IImageUsage in a PicChooser
 * </p>
 * 
 * @param <T>
 *            the copy type
 * @param <D>
 *            the type to which the holder is applied
 */
public abstract class PicModelBase<T extends PicModelBase<T, D>, D> implements
		IPicModel<T, D> {

	/**
	 * Not final: setNewHandle replaces it when the image source changes, while the flags stay the
	 * same.
	 */
	private ImageUsageHandle fImageUsageHandle;

	private final boolean fEnableCutSupport;

	private final boolean fEnableActions;

	/**
	 * Unlike the other flags, it can be changed after creation through setEnableAltText.
	 */
	private boolean fEnableAltText;

	/**
	 * <p>
	 * Creates a new instance.
	 * </p>
	 * 
	 * @param usageHandle
	 *            model to use
	 * @param enableActions
	 *            specifies whether actions are enabled
	 * @param enableAltText
	 *            specifies whether an alternativeText is enabled
	 * @param enableCutSupport
	 *            specifies whether cutting is enabled
	 */
	public PicModelBase(ImageUsageHandle usageHandle, boolean enableActions,
			boolean enableAltText, boolean enableCutSupport) {
		fImageUsageHandle = usageHandle;
		fEnableActions = enableActions;
		fEnableAltText = enableAltText;
		fEnableCutSupport = enableCutSupport;
	}

	/*
	 * @see IPicModel#cloneImageUsageHandle()
	 */
	public ImageUsageHandle cloneImageUsageHandle() {
		// Callers such as the image wizard edit this copy and hand it back through
		// pickupChangesFrom.
		return fImageUsageHandle.getCopy();
	}

	/*
	 * @see IPicModel#getAltText()
	 */
	public String getAltText() {
		return fImageUsageHandle.getAltText();
	}
	
	/*
	 * @see IPicModel#getTitle()
	 */
	public String getTitle() {
		return fImageUsageHandle.getTitle();
	}

	/*
	 * @see IPicModel#getUsageHandle()
	 */
	public ImageUsageHandle getUsageHandle() {
		return fImageUsageHandle;
	}

	/*
	 * @see IPicModel#isCutSupportEnabled()
	 */
	public boolean isCutSupportEnabled() {
		return fEnableCutSupport;
	}

	/*
	 * @see IPicModel#isIdentical(java.lang.Object)
	 */
	public boolean isIdentical(T other) {
		// Compares only the handles; the enable flags are not part of the comparison.
		return getUsageHandle().isIdentical(other.getUsageHandle());
	}

	/*
	 * @see IPicModel#isNullImage()
	 */
	public boolean isNullImage() {
		return fImageUsageHandle.isNullImage();
	}

	public boolean isShowPic() {
		return fImageUsageHandle.isShowImage();
	}

	/*
	 * @see IPicModel#isTitleVisible()
	 */
	public boolean isTitleVisible() {
		return fImageUsageHandle.isTitleVisible();
	}

	/*
	 * @see IPicModel#pickupChangesFrom(ImageUsageHandle)
	 */
	public void pickupChangesFrom(ImageUsageHandle usage) {
		// Merges into the current handle in place instead of replacing it.
		fImageUsageHandle.pickupChangesFrom(usage);
	}

	/*
	 * @see IPicModel#removeImage()
	 */
	public void removeImage() {
		fImageUsageHandle.removeImage();
	}

	/*
	 * @see IPicModel#setAltText(java.lang.String)
	 */
	public void setAltText(String altText) {
		fImageUsageHandle.setAltText(altText);
	}

	/*
	 * @see IPicModel#setEnableAltText(boolean)
	 */
	public void setEnableAltText(boolean value) {
		fEnableAltText = value;
	}

	/*
	 * @see IPicModel#setNewHandle(ImageUsageHandle)
	 */
	public void setNewHandle(ImageUsageHandle newHandle) {
		fImageUsageHandle = newHandle;
	}
	
	/*
	 * @see IPicModel#setShowPic(boolean)
	 */
	public void setShowPic(boolean showSidePic) {
		fImageUsageHandle.setShowImage(showSidePic);
	}

	/*
	 * @see IPicModel#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
		fImageUsageHandle.setTitle(title);
	}

	/*
	 * @see IPicModel#setTitleVisible(boolean)
	 */
	public void setTitleVisible(boolean value) {
		fImageUsageHandle.setTitleVisible(value);
	}
	/*
	 * @see IPicModel#supportsActions()
	 */
	public boolean supportsActions() {
		// Actions need both the switch given at creation and the handle's own support.
		if (!fEnableActions)
			return false;
		return getUsageHandle().supportsActions();
	}

	/*
	 * @see IPicModel#supportsAltText()
	 */
	public boolean supportsAltText() {
		return fEnableAltText;
	}

	/*
	 * @see IPicModel#supportsClipping()
	 */
	public boolean supportsClipping() {
		return fImageUsageHandle.supportsClipping();
	}

}
