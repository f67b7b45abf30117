/*
 * Declares the contract of an image usage entity that also acts as an entry of an owned set. Each
 * mutation goes through a change method that takes an IUpdateTransaction, and the matching getters
 * read the values back. copy produces a new usage under a given parent within a transaction.
 * String constants supply its type id and further fixed identifiers, and nested types describe a
 * source detachment, migration helpers and a three-valued show setting.
 */
package ch.peldenia.core.model.image;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.patch.IClippingInfo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;

import org.eclipse.swt.graphics.Point;

public interface IImageUsage extends IEntity, IOwnedSetEntry {
	final public static String TYPE_ID = "ImageUsage"; //$NON-NLS-1$
	
	final public static String CREATED = "Created"; //$NON-NLS-1$
	final public static String DELETED = "Deleted"; //$NON-NLS-1$
	final public static String RESURECTED = "Resurected"; //$NON-NLS-1$
	final public static String SIZE_INFO_CHANGED = "SizeInfoChanged"; //$NON-NLS-1$
	final public static String SOURCE_CHANGED = "SourceChanged"; //$NON-NLS-1$
	final public static String VISIBLE_PROPERTIES_CHANGED = "visiblePropertiesChanged"; //$NON-NLS-1$
	final public static String TITLE_VISIBLE_CHANGED = "titleVisibleChanged"; //$NON-NLS-1$
	
	final public static String ICON_TYPE_ID = "IconTypeId"; //$NON-NLS-1$
	final public static String DESIGN_TYPE_ID = "DesignTypeId"; //$NON-NLS-1$
	final public static String NULL_IMAGE = "NullImage"; //$NON-NLS-1$

	/**
	 * Takes the new parent explicitly, so the copy can be placed under a different entity than the
	 * original.
	 */
	public IImageUsage copy(IUpdateTransaction trx, IEntity parent);
	
	public void changeTitle(IUpdateTransaction trx, String title);	
	public void changeAltText(IUpdateTransaction trx, String altText);
	public void changeShowPic(IUpdateTransaction trx, boolean showPic);
	public boolean changeTitleVisible(IUpdateTransaction trx, boolean titleVisible);
	public void changeActions(IUpdateTransaction trx, IEntityResolver actions);
	
	/**
	 * Image type, image id and image string are changed together in one call, matching
	 * getImageType, getImageId and getImageStr.
	 */
	public void changeImageSource(IUpdateTransaction trx, String imageType, int imageId, String imageStr);

	public String getImageType();
	public int getImageId();
	public String getSourceKey();
	public IEntityResolver getActions();
	public ImageUsageHandle getHandle();
	/**
	 * Overload of getHandle that also passes an ISizeHint to the handle lookup.
	 */
	public ImageUsageHandle getHandle(final ISizeHint sizeHint);
	public IClippingInfo getClippingInfo();
	public String getTitle();
	public String getAltText();
	public boolean isShowPic();
	public boolean isTitleVisible();
	public String getImageStr();
	/**
	 * Gives access to the migration operations; correctInvalidClippingInfoIfDesignImage is offered
	 * both there and directly on the usage.
	 */
	public IMigrate asMigrate();
	public Point getSourceSize();
	public void correctInvalidClippingInfoIfDesignImage(IUpdateTransaction trx);

	/**
	 * Pairs an image usage id with the key of its image source.
	 */
	public interface ISourceDetachInfo {
		public int getImageUsageId();
		public String getImageSourceKey();
	}
	
	public interface IMigrate {
		public void addMissingClippingInfo(IUpdateTransaction trx);

		public void correctInvalidClippingInfoIfDesignImage(IUpdateTransaction trx);
	}
	
	/**
	 * Besides show and hide, undefined lets a value carry no choice.
	 */
	public enum ShowImage { undefined, show, hide }
}
