package ch.peldenia.core.properties.pic;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * <p>
 * A model to render/edit an IImageUsage in a PicChooser
 * </p>
 * 
 */
public class PicModel extends PicModelBase<PicModel, IImageUsage> {

	/**
	 * <p>
	 * Creates a new instance.
	 * </p>
	 * 
	 * @param imageUsageHandle
	 *            model to use
	 */
	public PicModel(ImageUsageHandle imageUsageHandle) {
		// Enables actions, alt text and cutting.
		this(imageUsageHandle, true, true);
	}

	/**
	 * <p>
	 * Creates a new instance.
	 * </p>
	 * 
	 * @param imageUsage
	 *            value of this holder
	 * @param enableActions
	 *            specifies whether actions are enabled
	 * @param enableAltText
	 *            specifies whether an alternative text is enabled
	 */
	public PicModel(ImageUsageHandle imageUsage, boolean enableActions,
			boolean enableAltText) {
		this(imageUsage, enableActions, enableAltText, true);
	}

	/**
	 * <p>
	 * Creates a new instance.
	 * </p>
	 * 
	 * @param imageUsage
	 *            value of this holder
	 * @param enableActions
	 *            specifies whether actions are enabled
	 * @param enableAltText
	 *            specifies whether an alternative text is enabled
	 * @param enableCut
	 *            specifies whether cutting is enabled
	 */
	public PicModel(ImageUsageHandle imageUsage, boolean enableActions,
			boolean enableAltText, boolean enableCut) {
		super(imageUsage, enableActions, enableAltText, enableCut);
	}

	/*
	 * @see IPicModel#apply(IUpdateTransaction, java.lang.Object)
	 */
	@Override
	public void apply(IUpdateTransaction trx, IImageUsage usage) {
		// Writes the handle's changes into the given usage within the transaction.
		getUsageHandle().applyChanges(trx, usage);
	}

	/*
	 * @see IPicModel#applyAndDeploy(IUpdateTransaction, java.lang.Object)
	 */
	@Override
	public void applyAndDeploy(IUpdateTransaction transaction,
			IImageUsage imageUsage) {
		// Applies first so the deploy works on the updated handle.
		apply(transaction, imageUsage);
		getUsageHandle().deploy();
	}

	/*
	 * @see IPicModel#getCopy()
	 */
	@Override
	public PicModel getCopy() {
		// Builds the model from cloneImageUsageHandle, not from this model's own handle, and keeps
		// all three flags.
		return new PicModel(
				cloneImageUsageHandle(), supportsActions(), supportsAltText(), isCutSupportEnabled());
	}

}
