package ch.peldenia.image.sizedesc;

import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.sizedesc.internal.SizeDescription;

/**
 * Creates unsaved size descriptions; the caller saves them through a transaction.
 */
public final class SizeDescriptionFactory {

	/**
	 * A description of its own size, the size of a picture in the centre column, showing each image
	 * whole.
	 */
	public static ISizeDescription create(IEntity parent) {
		return SizeDescription.create(parent, Layout.CENTER_PIC_WIDTH, Layout.CENTER_PIC_HEIGHT, false);
	}

	/**
	 * A description of the fixed dimension, filled completely by each image.
	 */
	public static ISizeDescription createWithDimension(IEntity parent, Dimension dimension) {
		return SizeDescription.create(parent, dimension, true);
	}

	private SizeDescriptionFactory() {
	}
}
