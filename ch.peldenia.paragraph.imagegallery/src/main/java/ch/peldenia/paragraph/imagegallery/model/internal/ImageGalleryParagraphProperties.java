/*
 * Builds the property editor description for a gallery paragraph. It adds base sections, a
 * thumbnail size selection and an image sizing disclosure. Edits are written back to the paragraph
 * through value handlers. A pre-commit operation adjusts clippings before changes are committed.
 */
package ch.peldenia.paragraph.imagegallery.model.internal;

import ch.peldenia.core.properties.ResponsiveDisclosureProperty;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.collection.operation.OperationUtil;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.ui.util.ILabelEnum;

public class ImageGalleryParagraphProperties {

    public static final int PRESENTATION_TAB_INDEX = 1;

    private final IImageGalleryParagraph fParagraph;

    private ISelectionValueHandler fThumbnailValueHandler;

    /**
     * createHandlers runs here so the thumbnail handler exists before getPropertyDesc uses it.
     */
    public ImageGalleryParagraphProperties(IImageGalleryParagraph aParagraph) {
        fParagraph = aParagraph;
        createHandlers();
    }

    /**
     * Extends the given default tree with the groups in the order listed. The thumbnail choice is
     * limited to Dimension.thumbnails(). Global versus per image sizing is offered as a responsive
     * disclosure over the same paragraph. The result runs the clipping adjustment for this
     * paragraph before commit.
     */
    public IPropertyDescription getPropertyDesc(IPropertyDescription aDefaultPropertyDescriptionTree) {
        return PeldeniaPropertyDescriptionFactory.setup(aDefaultPropertyDescriptionTree)
        .addGroup(Messages.getString("imgg6")) //$NON-NLS-1$
        .addBaseSection("DefaultSection") //$NON-NLS-1$
        .addGroup(Messages.getString("ImageGalleryParagraphProperties.0")) //$NON-NLS-1$
        .addSection("ImageGallery.ThumbnailSection") //$NON-NLS-1$
        .label(Messages.getString("ImageGalleryParagraphProperties.1")) //$NON-NLS-1$
        .description(Messages.getString("ImageGalleryParagraphProperties.2")) //$NON-NLS-1$
        .selectionProperty("thumbnailDimension") //$NON-NLS-1$
        .values(Dimension.thumbnails())
        .valueHandler(fThumbnailValueHandler)
        .label(Messages.getString("ImageGalleryParagraphProperties.4")) //$NON-NLS-1$
        .addSection(Messages.getString("ImageGalleryParagraphProperties.5")) //$NON-NLS-1$
        .label(Messages.getString("ImageGalleryParagraphProperties.6")) //$NON-NLS-1$
        .description(Messages.getString("ImageGalleryParagraphProperties.7")) //$NON-NLS-1$
        .customProperty(
            new ResponsiveDisclosureProperty("LbBildGr\u00f6sse", ImageSizingDisclosure.create(fParagraph))) //$NON-NLS-1$
        .addGroup(Messages.getString("imgg8")) //$NON-NLS-1$
        .addBaseSection("timeSection") //$NON-NLS-1$
        .addGroup(Messages.getString("imgg7")) //$NON-NLS-1$
        .addBaseSection("cssSection") //$NON-NLS-1$
        .asPropertyDescriptionWithPreCommitOperation(OperationUtil.createAdjustClippingsOperation(fParagraph));
    }

    /**
     * The handler reads the current thumbnail size. It writes through changeThumbnailSize, so
     * choosing the same size is a no-op, and a new size deletes the old thumbnails first.
     */
    private void createHandlers() {
        fThumbnailValueHandler = new WLSelectionValueHandler() {

            @Override
            public ILabelEnum getValue() {
                return fParagraph.getThumbnailSize();
            }

            @Override
            protected void setValue(IUpdateTransaction aTransaction, ILabelEnum aValue) {
                fParagraph.changeThumbnailSize(aTransaction, (Dimension) aValue);
            }
        };

    }
}
