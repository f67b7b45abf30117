/*
 * Stored model of an image gallery paragraph, adding a thumbnail size and an image sizing mode to
 * the image collection base. Thumbnail handles are derived on demand from each usage's handle by
 * clipping it to the thumbnail size. That clipping is centred and scaled inside the image, using
 * the size description's max-fill flag. Changing the thumbnail size deletes the thumbnails at the
 * old size first. Both settings are copied with the paragraph and can be set from enum ordinals.
 */
package ch.peldenia.paragraph.imagegallery.model.internal;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.collection.IImageUsageRef;
import ch.peldenia.image.collection.paragraph.ImageCollectionParagraph;
import ch.peldenia.image.size.Clipping;
import ch.peldenia.image.size.CompositeClipping;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.model.ImageSizing;
import ch.peldenia.properties.IPropertyDescription;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class ImageGalleryParagraph extends ImageCollectionParagraph implements IImageGalleryParagraph, IImageGalleryParagraph.IMigrate {

    /**
     * New galleries start at 100x75 with one global size for all images.
     */
    private Dimension fThumbnail = Dimension.d100x75;
    private ImageSizing fImageSizing = ImageSizing.isGlobal;

    /**
     * init runs before the paragraph is handed out.
     */
    public static ImageGalleryParagraph create() {
        final ImageGalleryParagraph paragraph = new ImageGalleryParagraph();
        paragraph.init();
        return paragraph;
    }

    @Override
    public IGeneratableParagraph asGenerateble() {
        return new GeneratableImageGalleryParagraph(getParagraphProxy(), getTypeId());
    }

    @Override
    public IMigrate asMigrate() {
        return this;
    }

    /**
     * Always updates in the transaction, even when the mode is unchanged.
     */
    @Override
    public void changeImageSizing(IUpdateTransaction aTransaction, ImageSizing anImageSizing) {
        fImageSizing = anImageSizing;
        aTransaction.update(this);
    }

    @Override
    public void changeThumbnailSize(IUpdateTransaction aTransaction, Dimension aSize) {
        // Reference comparison of enum constants; the same size causes no deletion, update or
        // notification.
        if (aSize == fThumbnail) {
            return;
        }
        // Must run before the field changes, because the thumbnail handles to delete are computed
        // from the current size; after the assignment the new size's thumbnails would be targeted
        // instead.
        deleteOldThumbnailImages();
        fThumbnail = aSize;
        aTransaction.update(this);
        notify(aTransaction, THUMBNAIL_SIZE_CHANGED);
    }

    @Override
    public ImageSizing getImageSizing() {
        return fImageSizing;
    }

    public int getImageSizingOrdinal() {
        return fImageSizing.ordinal();
    }

    /**
     * Takes the usage's own handle and replaces its clipping. A thumbnail-sized composite clipping
     * is centre-scaled into a rectangle covering the whole clipping size; for a 400x300 size that
     * rectangle is (0,0,400,300). The same handle is returned, so the usage's handle now carries
     * the thumbnail clipping.
     */
    @Override
    public ImageUsageHandle getImageUsageHandleForThumbnail(IImageUsage aUsage) {

        ImageUsageHandle result = aUsage.getHandle();
        IClippingHandle handle = result.getClippingHandle();

        Point size = handle.getSize();
        Rectangle original = new Rectangle(0, 0, size.x, size.y);
        Point thumbnailSize = getThumbnailSize().asPoint();
        Clipping thumbnail = new CompositeClipping(handle.asClipping(), 0, 0, thumbnailSize.x, thumbnailSize.y, 1, 0);
        thumbnail = thumbnail.centerScale(original, getImageSizeDescription().isMaxFill());
        // neue Clipping setzen
        handle.setClipping(thumbnail);

        return result;
    }

    @Override
    public IPropertyDescription getPropertyDesc(IPropertyDescription aPropDesc) {
        return new ImageGalleryParagraphProperties(this).getPropertyDesc(aPropDesc);
    }

    @Override
    public Dimension getThumbnailSize() {
        return fThumbnail;
    }

    public int getThumbnailSizeOrdinal() {
        return fThumbnail.ordinal();
    }

    @Override
    public String getTypeId() {
        return IImageGalleryParagraph.TYPE_ID;
    }

    @Override
    public boolean isSupportsAction() {
        return false;
    }

    /**
     * A null value keeps the current mode; a value outside the enum range throws
     * ArrayIndexOutOfBoundsException. Because ordinals are used, reordering ImageSizing changes
     * what stored values mean.
     */
    public void setImageSizingOrdinal(Integer aValue) {
        if (aValue == null) {
            return;
        }
        fImageSizing = ImageSizing.values()[aValue];
    }

    /**
     * The base class supplies the copy; only the two gallery fields are added here.
     */
    @Override
    protected void finishCopy(IUpdateTransaction aUTX, ImageCollectionParagraph aResult) {
        ImageGalleryParagraph imgGalleryParagraph = (ImageGalleryParagraph) aResult;
        imgGalleryParagraph.fThumbnail = fThumbnail;
        imgGalleryParagraph.fImageSizing = fImageSizing;
    }

    /**
     * Removing an image also removes its gallery thumbnail, computed at the current thumbnail
     * size.
     */
    @Override
    protected void handleUsageDeleted(IImageUsage aRef) {
        deleteGalleryThumbnailFor(aRef);
    }

    @Override
    protected boolean isIndividualImageSizing() {
        // Only the per image mode counts as individual sizing for the collection base.
        if (fImageSizing == ImageSizing.isPerImage) {
            return true;
        }
        return false;
    }

    private void deleteGalleryThumbnailFor(IImageUsage aUsage) {
        ImageUsageHandle handle = getImageUsageHandleForThumbnail(aUsage);
        handle.delete();
    }

    private void deleteOldThumbnailImages() {
        for (final IImageUsageRef ref : getUsageRefs()) {
            final IImageUsage usage = ref.getUsage();
            deleteGalleryThumbnailFor(usage);
        }
    }

    /**
     * Same ordinal rules as setImageSizingOrdinal, applied to Dimension.
     */
    private void setThumbnailSizeOrdinal(Integer aValue) {
        if (aValue == null) {
            return;
        }
        fThumbnail = Dimension.values()[aValue];
    }

}
