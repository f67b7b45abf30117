package ch.peldenia.image.collection.paragraph;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.image.collection.IImageUsageRef;
import ch.peldenia.image.sizedesc.ISizeDescription;

import java.util.List;

/**
 * A paragraph that shows an ordered collection of images, all sized by one size description.
 */
public interface IImageCollectionParagraph extends IParagraphImpl {

	/**
	 * Sent whenever an image is added, removed, put back or moved.
	 */
	String IMAGES_CHANGED = "ImagesChanged"; //$NON-NLS-1$

	ICompositeList<IImageUsageRef> getUsageRefs();

	/**
	 * The image usages in the order of the collection.
	 */
	List<IImageUsage> getImages();

	ISizeDescription getImageSizeDescription();

	/**
	 * The size new images are given, taken from the size description.
	 */
	ISizeHint getSizeHint();

	/**
	 * Appends the saved ref at the end of the collection.
	 */
	void add(IUpdateTransaction trx, IImageUsageRef ref);

	/**
	 * Removes the image with the given usage id and tells where it stood, so that resurect can put
	 * it back there.
	 */
	RemoveInfo removeImage(IUpdateTransaction trx, int imageUsageId);

	void resurect(IUpdateTransaction trx, RemoveInfo removeInfo);

	/**
	 * Moves the image one place towards the start; the first one stays.
	 */
	void moveLeft(IUpdateTransaction trx, IImageUsage usage);

	/**
	 * Moves the image one place towards the end; the last one stays.
	 */
	void moveRight(IUpdateTransaction trx, IImageUsage usage);

	/**
	 * Whether an image of the collection can link to something when it is clicked.
	 */
	boolean isSupportsAction();

	/**
	 * Gives every image the clipping of the size description, scaled and centred on the image.
	 * Does nothing while the images are sized one by one.
	 */
	void adjustClippings(IUpdateTransaction trx);

}
