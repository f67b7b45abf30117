/*
 * Entity that sits in a paragraph's owned list and points to one image usage by its object id,
 * with its own index and contained flag. Instances come from create, which initializes the entity
 * and sets its parent. copy saves a new ref, copies the referenced usage with the new ref as its
 * parent, then points the new ref at the copy's id and updates it.
 */
package ch.peldenia.image.collection.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.image.collection.IImageUsageRef;

public class ImageUsageRef extends Entity implements IImageUsageRef
{
	public static ImageUsageRef create(final IEntity parent)
	{
		final ImageUsageRef result = new ImageUsageRef();
		result.init(parent);
		return result;
	}

	/**
	 * Only the usage's object id is held here: getUsage resolves it through the persistent ref,
	 * and getImageUsageRef returns the raw id.
	 */
	private final PersistentRef<IImageUsage> fImageUsage = new PersistentRef<IImageUsage>(
			"ImageUsage");

	private boolean fContained;

	private int fIndex;

	/**
	 * Each change goes through trx.update, so the new state is written within the caller's
	 * transaction.
	 */
	public void changeContained(final IUpdateTransaction trx, final boolean value)
	{
		setContained(value);
		trx.update(this);
	}

	public void changeIndex(final IUpdateTransaction trx, final int index)
	{
		setIndex(index);
		trx.update(this);
	}

	@Override
	public IImageUsageRef copy(final IUpdateTransaction trx, final IEntity parent)
	{
		// The new ref is saved first, so it already exists in the transaction when it is passed as
		// the parent of the copied usage.
		final ImageUsageRef result = ImageUsageRef.create(parent);
		trx.save(result);

		// The usage is looked up by its stored id and copied, so the copy gets a usage of its own
		// instead of sharing the original.
		final IImageUsage usage = (IImageUsage) trx.getEntity("ImageUsage",
				fImageUsage.getObjectId()).copy(trx, result);
		result.setImageUsageRef(usage.getId());
		trx.update(result);

		return result;
	}

	@Override
	public int getImageUsageRef()
	{
		return fImageUsage.getObjectId();
	}

	public int getIndex()
	{
		return fIndex;
	}

	public String getLabel()
	{
		return null;
	}

	public String getTypeId()
	{
		return TYPE_ID;
	}

	@Override
	public IImageUsage getUsage()
	{
		return fImageUsage.get();
	}

	public boolean isContained()
	{
		return fContained;
	}

	public void setImageUsageRef(final int id)
	{
		fImageUsage.setObjectId(id);
	}

	protected void init(final IEntity parent)
	{
		super.init();
		setParent(parent);
	}

	private void setContained(final boolean value)
	{
		fContained = value;
	}

	private void setIndex(final int index)
	{
		fIndex = index;
	}
}
