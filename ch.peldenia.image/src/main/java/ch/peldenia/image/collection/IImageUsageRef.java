package ch.peldenia.image.collection;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;

/**
 * List entry linking an image collection paragraph to one image usage, which it holds by object id.
 */
public interface IImageUsageRef extends IEntity, IOwnedListEntry
{
	public static final String TYPE_ID = "ch.peldenia.image.collection.imageUsageRef";

	public IImageUsageRef copy(IUpdateTransaction trx, IEntity parent);

	/**
	 * Returns the usage's id, not the usage itself.
	 */
	public int getImageUsageRef();

	public IImageUsage getUsage();
}
