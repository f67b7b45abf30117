/*
 * Persistent entity that places an image in the model. It records which source the image comes
 * from as a type string plus a numeric and a string key, alongside title, alt text, visibility
 * flags, and a clipping info and action resolver held through persistent references. The change*
 * methods return early when the value is unchanged; otherwise they set the field and register the
 * entity with the transaction through update. getSource maps the stored type back to an image
 * source, and getHandle combines source, clipping and actions into an ImageUsageHandle. Clipping
 * info must exist before getHandle or copy is called; completeAggregate and the migrate view
 * create it.
 */
package ch.peldenia.core.model.image.internal;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.INullImageAction;
import ch.peldenia.core.model.image.handle.ActionHandles;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.handle.NullImageActionHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.model.patch.ClippingInfoFactory;
import ch.peldenia.core.model.patch.IClippingInfo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.image.size.ClippingHandleFactory;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.swt.graphics.Point;

/**
 * implementation for a pic-Entity
 */
public class ImageUsage
	extends Entity
	implements IImageUsage {

	/**
	 * Numeric source key, read only when the type is "Resource".
	 */
	private int fImageId;
	/**
	 * String source key: the theme image id for "DesignTypeId" and the icon name for "IconTypeId".
	 */
	private String fImageStr;
	/**
	 * Selects the branch taken in getSource. It stays null until a source is first assigned.
	 */
	private String fImageType;
	private String fTitle;
	private String fAltText;
	private boolean fShowPic;
	private final PersistentRef<IEntityResolver> fActionsRef = new PersistentRef<IEntityResolver>(
			"EntityResolver");
	private boolean fContained;
	private final IPersistentRef<IClippingInfo> fClippingInfo = new PersistentRef<IClippingInfo>(
			"SizePatch");
	/**
	 * Stays true when a stored null reaches setTitleVisible, because that setter ignores null.
	 */
	private boolean fTitleVisible = true;

	public static ImageUsage create(IEntity parent) {
		ImageUsage result = new ImageUsage();
		result.init(parent);
		return result;
	}

	/**
	 * Two usages are equal when they are the same object or share an entity id. One null argument
	 * gives false; two nulls give true.
	 */
	public static boolean equals(IImageUsage pic1, IImageUsage pic2) {
		if (pic1 == pic2) {

			return true;
		}
		if (pic1 == null) {

			return false;
		}
		if (pic2 == null) {

			return false;
		}
		if (pic1.getId() == pic2.getId()) {

			return true;
		}
		return false;
	}

	protected ImageUsage() {

	}

	@Override
	public IMigrate asMigrate() {
		return new IMigrate() {

			@Override
			public void addMissingClippingInfo(IUpdateTransaction transaction) {

				// Existing clipping info is left untouched, so running this migration twice has no
				// further effect.
				if (getClippingInfo() != null) {
					return;
				}

				IClippingInfo clippingInfo = ClippingInfoFactory.createSizeInfo(ImageUsage.this);

				// For a real source the clipping starts at scale 1 and covers the full source
				// size; for example, a 640x480 source gives width 640 and height 480. A null image
				// keeps the factory defaults.
				if (!isNullImageSource()) {
					IClippingInfo.IMigrate migrate = clippingInfo.asMigrate();

					Point size = getSourceSize();

					migrate.setScale(1.0d);
					migrate.setWidth(size.x);
					migrate.setHeight(size.y);
				}

				// The new clipping info is saved in the transaction before the reference to it is
				// set.
				transaction.save(clippingInfo);

				ImageUsage.this.setClippingInfo(clippingInfo);
			}

			@Override
			public void correctInvalidClippingInfoIfDesignImage(IUpdateTransaction transaction) {
				ImageUsage.this.correctInvalidClippingInfoIfDesignImage(transaction);
			}

		};
	}

	@Override
	public void changeActions(IUpdateTransaction trx, IEntityResolver actions) {
		setActions(actions);
		trx.update(this);
	}

	@Override
	public void changeAltText(IUpdateTransaction trx, String altText) {
		if (altText != null) {
			// A null alt text never counts as unchanged, so it is always written and the entity
			// updated.
			if (altText.equals(getAltText())) {
				return;
			}
		}
		setAltText(altText);
		trx.update(this);
	}

	@Override
	public void changeContained(IUpdateTransaction trx, boolean value) {
		setContained(value);
		trx.update(this);
	}

	@Override
	public void changeImageSource(IUpdateTransaction trx, String type, int id, String strId) {
		// The call is a no-op only when type, numeric id and string key all match. type must be
		// non-null, and strId must be non-null whenever type and id match, because equals is
		// called on them.
		if (type.equals(getImageType())) {
			if (id == getImageId()) {
				if (strId.equals(getImageStr())) {
					return;
				}
			}
		}
		// Any previous source's handle is deleted before the fields change, since getSource reads
		// the current fields to find that source.
		if (getImageType() != null) {
			handleDetachFromCurrentImageSource(trx);
		}

		setImageType(type);
		setImageId(id);
		setImageStr(strId);
		trx.update(this);

		// The "SourceChanged" notification goes out only after the update has been registered.
		notify(trx, "SourceChanged");
	}

	@Override
	public void changeShowPic(IUpdateTransaction trx, boolean show) {
		if (show == isShowPic()) {
			return;
		}
		setShowPic(show);
		trx.update(this);
	}

	@Override
	public void changeTitle(IUpdateTransaction trx, String title) {
		// Only a non-null current title can match; when fTitle is null the new title is always
		// written.
		if (fTitle != null) {
			if (fTitle.equals(title)) {
				return;
			}
		}

		setTitle(title);
		trx.update(this);
	}

	@Override
	public boolean changeTitleVisible(IUpdateTransaction transaction, boolean value) {
		// Both branches return the previous value, so callers can tell whether anything changed.
		// The notification is sent only on a real change.
		boolean oldValue = isTitleVisible();
		if (isTitleVisible() == value) {
			return oldValue;
		}
		setTitleVisible(value);
		transaction.update(this);

		notify(transaction, "titleVisibleChanged");

		return oldValue;
	}

	@Override
	public void completeAggregate(IUpdateTransaction transaction) {
		super.completeAggregate(transaction);
		completeSizeInfo(transaction);
		transaction.update(this);
	}

	/**
	 * Unlike addMissingClippingInfo in asMigrate, this keeps the factory defaults and does not
	 * read the source size.
	 */
	public void completeSizeInfo(IUpdateTransaction transaction) {

		// For a pic we need any SizePatch

		if (getClippingInfo() != null) {
			return;
		}

		IClippingInfo clippingInfo = ClippingInfoFactory.createSizeInfo(this);

		transaction.save(clippingInfo);

		setClippingInfo(clippingInfo);
	}

	@Override
	public IImageUsage copy(IUpdateTransaction trx, IEntity parent) {
		ImageUsage result = create(parent);
		result.setImageStr(getImageStr());
		result.setImageType(getImageType());
		result.setImageId(getImageId());
		result.setShowPic(isShowPic());
		result.setAltText(getAltText());
		result.setTitle(getTitle());
		result.setTitleVisible(isTitleVisible());
		// The copy is saved before its clipping info and actions are copied, because those copies
		// are created with the copy as their parent. The final update stores the new references.
		trx.save(result);
		result.setClippingInfo(getClippingInfo().copy(trx, result));
		result.setActions(getActions().copy(trx, result));
		trx.update(result);
		return result;
	}

	@Override
	public void correctInvalidClippingInfoIfDesignImage(IUpdateTransaction transaction) {
		IClippingInfo clippingInfo = getClippingInfo();
		if (clippingInfo == null) {
			return;
		}

		// Example: a design image of 800x600 with a 400x300 clipping at scale 0.5 is reset to
		// 800x600 at scale 1, starting at origin (0,0).
		if (isInvalidClippingInfoForDesignImage()) {
			IClippingInfo.IMigrate migrate = (clippingInfo).asMigrate();

			Point size = getSourceSize();

			migrate.setScale(1.0d);
			migrate.setWidth(size.x);
			migrate.setHeight(size.y);
			migrate.setX(0);
			migrate.setY(0);

			transaction.update(clippingInfo);
		}
	}

	@Override
	public IEntityResolver getActions() {
		return fActionsRef.get();
	}

	@Override
	public String getAltText() {
		return fAltText;
	}

	@Override
	public IClippingInfo getClippingInfo() {
		return fClippingInfo.get();
	}

	public int getClippingInfoId() {
		return fClippingInfo.getObjectId();
	}

	@Override
	public ImageUsageHandle getHandle() {
		return getHandle(new SizeHint());
	}

	@Override
	public ImageUsageHandle getHandle(ISizeHint sizeHint) {

		// Requires clipping info to be present, because asClipping is called on it directly.
		IClippingHandle clippingHandle = ClippingHandleFactory.create(getClippingInfo().asClipping());

		return new ImageUsageHandle(getId(), getSource(), sizeHint, fTitle, isTitleVisible(), fAltText, isShowPic(),
				clippingHandle, getActionHandle());
	}

	@Override
	public int getImageId() {
		return fImageId;
	}

	@Override
	public String getImageStr() {
		return fImageStr;
	}

	@Override
	public String getImageType() {
		return fImageType;
	}

	@Override
	public String getLabel() {
		return getSource().getLabel();
	}

	public int getResolverId() {
		return fActionsRef.getObjectId();
	}

	/**
	 * Each call builds a new source from the stored type and keys. For "DesignTypeId" it falls
	 * back to the null image source when the current design theme lacks the image.
	 */
	public IImageSource getSource() {
		if (fImageType.equals("Resource")) {
			return ImageSourceFactory.create(fImageId);

		}
		else if (fImageType.equals("DesignTypeId")) {
			IThemeImage designImage = getDesignImage();
			if (designImage == null) {

				// the design theme has no such image
				return ImageSourceFactory.createNullImageSource();
			}

			return ImageSourceFactory.create(designImage);

		}
		else if (fImageType.equals("NullImage")) {
			return ImageSourceFactory.createNullImageSource();

		}
		else if (fImageType.equals("IconTypeId")) {
			return ImageSourceFactory.create(fImageStr);
		}
		else {
			// This branch handles an unknown type string. If the assertion call returns, null is
			// returned, and getSourceSize maps that to 0x0.
			Assert.failState("unknown image-source: " + fImageType);
			return null;
		}
	}

	@Override
	public String getSourceKey() {
		// String concatenation turns a null key into "null" instead of throwing.
		return "" + getSource().getKey();
	}

	@Override
	public Point getSourceSize() {
		IImageSource source = getSource();
		if (source == null) {
			return new Point(0, 0);
		}
		return source.getSize();
	}

	@Override
	public String getTitle() {
		return fTitle;
	}

	@Override
	public String getTypeId() {
		return "ImageUsage";
	}

	public void init(IEntity parent) {
		super.init();
		setParent(parent);
	}

	@Override
	public boolean isContained() {
		return fContained;
	}

	@Override
	public boolean isShowPic() {
		return fShowPic;
	}

	@Override
	public boolean isTitleVisible() {
		return fTitleVisible;
	}

	public void setActions(IEntityResolver actions) {
		fActionsRef.set(actions);
	}

	public void setAltText(String altText) {
		fAltText = altText;
	}

	public void setClippingInfoId(Integer value) {

		// A null id, as supplied when the usage is restored from a memento, leaves the reference
		// unchanged.
		if (isDomainLevelMigrationPending(value)) {
			return;
		}

		fClippingInfo.setObjectId(value);
	}

	public void setContained(boolean value) {
		fContained = value;
	}

	public void setImageStr(String imageStr) {
		fImageStr = imageStr;
	}

	public void setImageType(String imageType) {
		fImageType = imageType;
	}

	public void setShowPic(boolean value) {
		fShowPic = value;
	}

	public void setTitle(String title) {
		fTitle = title;
	}

	/**
	 * Takes a boxed Boolean so that a stored null can be passed in and ignored.
	 */
	public void setTitleVisible(Boolean titleVisible) {
		if (titleVisible == null) {
			return;
		}
		fTitleVisible = titleVisible;
	}

	private ActionHandles getActionHandle() {

		// Looks up the "Link" and "NullImageAction" entries in the action resolver and substitutes
		// empty models when an entry is absent. The resolver itself must be set.
		ILinkProxy link = (ILinkProxy) getActions().getForTypeId("Link");
		LinkModel linkHandle = link == null ? new LinkModel() : link.getLinkModel();

		INullImageAction nullAction = (INullImageAction) getActions().getForTypeId("NullImageAction");
		NullImageActionHandle nullHandle = nullAction == null ? new NullImageActionHandle() : nullAction
				.getNullActionHandle();

		return new ActionHandles(getActions().getCurrentTypeId(), linkHandle, nullHandle);
	}

	private IThemeImage getDesignImage() {
		// Resolves fImageStr against the design theme of whichever project is current at call
		// time.
		return InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getDesignTheme().getImage(fImageStr);
	}

	private void handleDetachFromCurrentImageSource(IUpdateTransaction trx) {
		if (getSource().isNullImage()) {
			return;
		}

		getHandle().delete();
	}

	private boolean isDomainLevelMigrationPending(Integer clippingInfoId) {

		// We'll be in this state, when we resurrect this image
		// usage from a memento
		if (clippingInfoId == null) {

			return true;
		}
		return false;
	}

	private boolean isInvalidClippingInfoForDesignImage() {
		IClippingInfo clippingInfo = getClippingInfo();

		// Only design images are checked. A design image is valid when the clipping width and
		// height equal the source size and the scale is exactly 1.
		if (!(fImageType.equals("DesignTypeId"))) {
			return false;
		}

		if ((getSourceSize().x == clippingInfo.getWidth()) && (getSourceSize().y == clippingInfo.getHeight())
				&& (clippingInfo.getScale() == 1.0d)) {

			// scale and size already ok
			return false;
		}

		return true;
	}

	private boolean isNullImageSource() {
		return getSource().isNullImage();
	}

	private void setClippingInfo(IClippingInfo sizeInfo) {
		fClippingInfo.set(sizeInfo);
	}

	private void setImageId(int imageId) {
		fImageId = imageId;
	}

	private void setResolverId(int id) {
		fActionsRef.setObjectId(id);
	}
}
