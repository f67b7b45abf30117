/*
 * Public contract of an image gallery paragraph, an image collection with a thumbnail size and an
 * image sizing mode. The changes go through an update transaction, and a separate migrate view
 * lets scripts set the size description directly.
 */
package ch.peldenia.paragraph.imagegallery.model;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.sizedesc.ISizeDescription;

public interface IImageGalleryParagraph extends IImageCollectionParagraph {

    /**
     * Key used to look up the gallery repository and returned as the paragraph type id.
     */
    String TYPE_ID = "ch.peldenia.paragraph.imagegallery"; //$NON-NLS-1$
    
    /**
     * Notification name sent when the thumbnail size really changes.
     */
    String THUMBNAIL_SIZE_CHANGED = "ThumbnailSizeChanged"; //$NON-NLS-1$
    
    IMigrate asMigrate();
    
    void changeImageSizing(IUpdateTransaction aTransaction, ImageSizing anImageSizing);

    void changeThumbnailSize(IUpdateTransaction aTransaction, Dimension aThumbnail);

    ImageSizing getImageSizing();

    ImageUsageHandle getImageUsageHandleForThumbnail(IImageUsage aUsage);

    Dimension getThumbnailSize();

    
    /**
     * Kept apart from the main interface so that only callers asking for asMigrate can replace the
     * size description.
     */
    public static interface IMigrate {
    	void setImageSizeDescription(ISizeDescription aSizeDesc);
    }
}
