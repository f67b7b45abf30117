/*
 * Migration that gives every live image gallery paragraph without an image size description a new
 * one built from that paragraph. Each such paragraph gets the new description saved in the
 * transaction and attached through its migrate view. Its thumbnail size is then set to 100x100 and
 * its image sizing to per image, and the paragraph is updated. Paragraphs that already have a
 * description are skipped, so running the script again changes nothing for galleries already
 * migrated.
 */
package ch.peldenia.paragraph.imagegallery.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.sizedesc.ISizeDescription;
import ch.peldenia.image.sizedesc.SizeDescriptionFactory;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.model.ImageSizing;
import ch.peldenia.paragraph.imagegallery.repo.ImageGalleryParagraphRepo;

/**
 * Adds a size description to every living image gallery that has none yet.
 * The thumbnails of these galleries are set to 100x100 and their image sizing
 * is switched to per image.
 */
public class DM3_5_1 implements IDomainLevelMigrationScript {

    @Override
    public void migrate(IUpdateTransaction aTransaction) {
        addMissingSizeDescription(aTransaction);
    }

    private void addMissingSizeDescription(IUpdateTransaction aTransaction) {
        ImageGalleryParagraphRepo repo = getRepo();

        // Only paragraphs the repository reports as alive are visited; with none, the migration
        // does nothing.
        for (IImageGalleryParagraph each : repo.getAllAlive()) {

            if (hasSizeDescription(each)) {
                continue;
            }

            // The description is saved in the same transaction before the paragraph references it,
            // so the update below points at a stored object.
            ISizeDescription sizeDesc = SizeDescriptionFactory.create(each);
            aTransaction.save(sizeDesc);
            each.asMigrate().setImageSizeDescription(sizeDesc);

            // In ImageGalleryParagraph this returns early when the size is already 100x100;
            // otherwise it deletes the thumbnails made at the old size and notifies listeners.
            each.changeThumbnailSize(aTransaction, Dimension.d100x100);
            each.changeImageSizing(aTransaction, ImageSizing.isPerImage);

            aTransaction.update(each);
        }
    }

    private ImageGalleryParagraphRepo getRepo() {
        // The cast expects the registry to return an ImageGalleryParagraphRepo for the gallery
        // type id; any other repo type throws ClassCastException.
        return (ImageGalleryParagraphRepo) InjectorProvider.getInstance(IRepoRegistry.class)
                .getRepo(IImageGalleryParagraph.TYPE_ID);
    }

    /**
     * Returns true whenever a description is already attached; that is the test that skips
     * migrated paragraphs.
     */
    private boolean hasSizeDescription(IImageGalleryParagraph each) {
        // already migrated
        if (each.getImageSizeDescription() != null) {
            return true;
        }
        return false;
    }

}
