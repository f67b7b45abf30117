/*
 * Move operation for one image usage in a paragraph; it passes true to MoveOperation, while
 * MoveRightOperation passes false.
 */
package ch.peldenia.image.collection.operation;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;

public class MoveLeftOperation extends MoveOperation
{
	public MoveLeftOperation(final IImageCollectionParagraph paragraph,
			final IImageUsage imageUsage)
	{
		super(paragraph, imageUsage, true);
	}
}
