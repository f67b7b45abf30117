/*
 * Keeps the images of a collection paragraph as a persistent ordered list of refs, plus a
 * persistent ref to one size description, and implements adding, removing, restoring, moving,
 * clipping adjustment and copying on top of them. Every change to the list goes through the
 * transaction and ends with IMAGES_CHANGED, except the copying of refs in copy. An image is found
 * by comparing each ref's getImageUsageRef with a usage id in list order, and the first match
 * wins. Subclasses supply isIndividualImageSizing and finishCopy, may override handleUsageDeleted,
 * and need a no-argument constructor that copy can call by reflection. getSizeHint needs a size
 * description, which completeAggregate creates when there is none.
 */
package ch.peldenia.image.collection.paragraph;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.image.collection.IImageUsageRef;
import ch.peldenia.image.collection.internal.ImageUsageRef;
import ch.peldenia.image.size.Clipping;
import ch.peldenia.image.sizedesc.ISizeDescription;
import ch.peldenia.image.sizedesc.SizeDescriptionFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Common base of the paragraphs that show a collection of images: it keeps the ordered image refs
 * and the size description.
 */
public abstract class ImageCollectionParagraph extends AbstractParagraphImpl implements IImageCollectionParagraph {

	/**
	 * The list is persisted under the simple class name "ImageUsageRef".
	 */
	private final ICompositeList<IImageUsageRef> fUsageRefs = createPersistentList(ImageUsageRef.class.getSimpleName());

	/**
	 * Holds the id of the description, and get() returns the description itself; it is null until
	 * one is set.
	 */
	private final IPersistentRef<ISizeDescription> fImageSizeDescription = new PersistentRef<ISizeDescription>(
			ISizeDescription.TYPE_ID);

	@Override
	public void add(IUpdateTransaction trx, IImageUsageRef ref) {
		fUsageRefs.add(trx, ref);
		notify(trx, IMAGES_CHANGED);
	}

	@Override
	public void adjustClippings(IUpdateTransaction trx) {
		// When the images are sized one by one, their clippings are left alone.
		if (isIndividualImageSizing()) {
			return;
		}
		final ISizeDescription sizeDescription = getImageSizeDescription();
		for (final IImageUsage usage : getImages()) {
			final Clipping current = usage.getClippingInfo().asClipping();
			final Point sourceSize = usage.getSourceSize();
			// The target box has the active size of the description, scale 1.0 and the image's
			// current rotation, so adjusting keeps each image's rotation; centerScale then fits it
			// against the full source rectangle.
			final Clipping size = new Clipping(0, 0, sizeDescription.getActiveWidth(), sizeDescription.getActiveHeight(),
					1.0, current.getRotate());
			final Clipping adjusted = size.centerScale(new Rectangle(0, 0, sourceSize.x, sourceSize.y),
					sizeDescription.isMaxFill());
			usage.getClippingInfo().change(trx, adjusted);
		}
	}

	/**
	 * Creates the size description if there is none yet.
	 */
	@Override
	public void completeAggregate(IUpdateTransaction trx) {
		// The super call comes first, and a description that already exists is kept.
		super.completeAggregate(trx);
		if (getImageSizeDescription() != null) {
			return;
		}
		// The new description is saved before it is linked so that it has an id for the ref, and
		// then the paragraph itself is recorded as updated.
		final ISizeDescription sizeDescription = SizeDescriptionFactory.create(this);
		trx.save(sizeDescription);
		setImageSizeDescription(sizeDescription);
		trx.update(this);
	}

	/**
	 * A new paragraph of the same class, with copies of the images and the size description.
	 * Subclasses copy their own values in finishCopy.
	 */
	@Override
	public IParagraphImpl copy(IUpdateTransaction trx, IEntity parentHint) {
		// The copy is saved before the refs and the description are copied so that it exists in
		// the transaction as their parent.
		final ImageCollectionParagraph result = newInstance();
		trx.save(result);
		for (final IImageUsageRef ref : getUsageRefs()) {
			// The refs are added straight to the copy's list, so no IMAGES_CHANGED is sent on the
			// new paragraph.
			result.fUsageRefs.add(trx, ref.copy(trx, result));
		}
		final ISizeDescription sizeDescription = getImageSizeDescription();
		if (sizeDescription != null) {
			// A source without a description gives a copy without one; completeAggregate can
			// create it later.
			result.setImageSizeDescription(sizeDescription.copy(trx, result));
		}
		finishCopy(trx, result);
		// The update comes after finishCopy so that the values of the subclass are part of the
		// same update.
		trx.update(result);
		return result;
	}

	@Override
	public List<IImageUsage> getImages() {
		// A new list is built on each call, so changing it does not change the collection.
		final List<IImageUsage> result = new ArrayList<IImageUsage>();
		for (final IImageUsageRef ref : getUsageRefs()) {
			result.add(ref.getUsage());
		}
		return result;
	}

	@Override
	public ISizeDescription getImageSizeDescription() {
		return fImageSizeDescription.get();
	}

	public int getImageSizeDescriptionId() {
		return fImageSizeDescription.getObjectId();
	}

	@Override
	public ISizeHint getSizeHint() {
		// Throws a NullPointerException while there is no size description yet.
		return getImageSizeDescription().asSizeHint();
	}

	@Override
	public ICompositeList<IImageUsageRef> getUsageRefs() {
		return fUsageRefs;
	}

	@Override
	public void moveLeft(IUpdateTransaction trx, IImageUsage usage) {
		move(trx, usage, -1);
	}

	@Override
	public void moveRight(IUpdateTransaction trx, IImageUsage usage) {
		move(trx, usage, 1);
	}

	@Override
	public RemoveInfo removeImage(IUpdateTransaction trx, int imageUsageId) {
		// For example, removing the second of three images gives position 1, which RemoveInfo
		// keeps for resurect.
		final int position = indexOf(imageUsageId);
		if (position < 0) {
			throw new IllegalArgumentException("No image with usage id " + imageUsageId); //$NON-NLS-1$
		}
		final IImageUsageRef ref = fUsageRefs.get(position);
		// The hook runs while the ref is still in the list and its usage can still be reached.
		handleUsageDeleted(ref.getUsage());
		fUsageRefs.remove(trx, ref);
		// The registry removes the ref and returns the handle that resurect uses to bring it back.
		final IUndoHandle undoHandle = InjectorProvider.getInstance(IRepoRegistry.class).remove(trx, ref);
		notify(trx, IMAGES_CHANGED);
		return new RemoveInfo(position, undoHandle);
	}

	@Override
	public void resurect(IUpdateTransaction trx, RemoveInfo removeInfo) {
		final IImageUsageRef ref = (IImageUsageRef) removeInfo.getUndoHandle().undo(trx);
		// The position is capped at the current size: if the list has shrunk to one image, a
		// stored position of 2 becomes 1, which appends the image at the end.
		final int position = Math.min(removeInfo.getPositoin(), fUsageRefs.size());
		fUsageRefs.add(trx, position, ref);
		notify(trx, IMAGES_CHANGED);
	}

	public void setImageSizeDescription(ISizeDescription sizeDescription) {
		fImageSizeDescription.set(sizeDescription);
	}

	public void setImageSizeDescriptionId(Integer id) {
		if (id == null) {
			return;
		}
		fImageSizeDescription.setObjectId(id);
	}

	/**
	 * Copies the values of the subclass to result, which has already been saved.
	 */
	protected abstract void finishCopy(IUpdateTransaction trx, ImageCollectionParagraph result);

	/**
	 * Called before an image is removed, while its usage is still there.
	 */
	protected void handleUsageDeleted(IImageUsage usage) {
		// nothing by default
	}

	/**
	 * True if each image keeps a size of its own instead of that of the size description.
	 */
	protected abstract boolean isIndividualImageSizing();

	private int indexOf(int imageUsageId) {
		for (int i = 0; i < fUsageRefs.size(); i++) {
			// This compares the usage id stored in the ref, not the id of the ref itself.
			if (fUsageRefs.get(i).getImageUsageRef() == imageUsageId) {
				return i;
			}
		}
		return -1;
	}

	private void move(IUpdateTransaction trx, IImageUsage usage, int step) {
		// For [a,b,c]: moving a left gives target -1 and moving c right gives target 3, so both
		// return unchanged. An unknown usage gives -1, and the position check is needed because -1
		// plus a step of 1 would be a valid target of 0.
		final int position = indexOf(usage.getId());
		final int target = position + step;
		if (position < 0 || target < 0 || target >= fUsageRefs.size()) {
			return;
		}
		final IImageUsageRef ref = fUsageRefs.get(position);
		// Remove and then insert at the target works for a step of one place: moving b right turns
		// [a,b,c] into [a,c] and then into [a,c,b]; moving b left turns [a,c] into [b,a,c].
		fUsageRefs.remove(trx, ref);
		fUsageRefs.add(trx, target, ref);
		notify(trx, IMAGES_CHANGED);
	}

	private ImageCollectionParagraph newInstance() {
		try {
			// Needs a no-argument constructor on the concrete subclass; any failure is rethrown as
			// an IllegalStateException, and init runs before the result is returned.
			final ImageCollectionParagraph result = getClass().getDeclaredConstructor().newInstance();
			result.init();
			return result;
		} catch (Exception e) {
			throw new IllegalStateException("Can not create a " + getClass().getName(), e); //$NON-NLS-1$
		}
	}
}
