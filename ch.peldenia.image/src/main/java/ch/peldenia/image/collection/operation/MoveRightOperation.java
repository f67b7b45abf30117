/*
 * Move operation for one image usage in a paragraph; it passes false to MoveOperation, while
 * MoveLeftOperation passes true.
 */
package ch.peldenia.image.collection.operation;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;

public class MoveRightOperation extends MoveOperation
{
	public MoveRightOperation(final IImageCollectionParagraph paragraph,
			final IImageUsage imageUsage)
	{
		super(paragraph, imageUsage, false);
	}
}
