/*
 * Repository for image gallery paragraphs, backed by an injected data service. Lookups go to that
 * service by id or through an all-alive select on the concrete class. Removal marks the paragraph
 * deleted, then deletes each usage ref's thumbnail and the ref, then removes the size description.
 * The undo handles from the ref and size-description removals are gathered into one compound
 * handle tied to the paragraph's id. The ref and size-description repos are fetched from the
 * registry by string key on every removal.
 */
package ch.peldenia.paragraph.imagegallery.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.image.collection.IImageUsageRef;
import ch.peldenia.image.collection.repo.ImageUsageRefRepo;
import ch.peldenia.image.sizedesc.repo.SizeDescriptionRepo;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.model.internal.ImageGalleryParagraph;

import java.util.List;

public class ImageGalleryParagraphRepo extends AbstractRepo<IImageGalleryParagraph>
      implements IParagraphImplRepo<IImageGalleryParagraph> {
  private final IDataService fDataService;

  public ImageGalleryParagraphRepo(IDataService dataService) {
    fDataService = dataService;
  }

  // ----------------------------------------------------------------- INHERITDOC

  public void dispose() {}

  @Override
  public IImageGalleryParagraph get(int id) {
    return fDataService.get(ImageGalleryParagraph.class, id);
  }

  public List<IImageGalleryParagraph> getAllAlive() {
    return fDataService.select(new SelectAllAlive(ImageGalleryParagraph.class));
  }

  public String getTypeId() {
    return "ch.peldenia.paragraph.imagegallery";
  }

  // ----------------------------------------------------------------- INHERITDOC

  @Override
  public IUndoHandle remove(IUpdateTransaction transaction, IImageGalleryParagraph element) {
    element.changeState(transaction, IDataService.STATE_DELETED);
    final ImageUsageRefRepo refRepo =
          (ImageUsageRefRepo) InjectorProvider.getInstance(IRepoRegistry.class)
                .getRepo("ch.peldenia.image.collection.imageUsageRef");

    CompoundUndoHandle deletedRefs = new CompoundUndoHandle();
    deleteUsageRefs(transaction, element, refRepo, deletedRefs);
    deleteSizeDescription(transaction, element, deletedRefs);

    // The anonymous subclass supplies get by delegating to this repo, so the handle can look the
    // paragraph up again by id.
    return new UndoHandle<IImageGalleryParagraph>(element.getId(), deletedRefs) {
      @Override
      protected IImageGalleryParagraph get(int id) {
        return ImageGalleryParagraphRepo.this.get(id);
      }
    };
  }

  private void deleteGalleryThumbnail(IImageGalleryParagraph element, IImageUsageRef ref) {
    element.getImageUsageHandleForThumbnail(ref.getUsage()).delete();
  }

  private void deleteSizeDescription(IUpdateTransaction transaction,
        IImageGalleryParagraph element, CompoundUndoHandle deletedRefs) {
    final SizeDescriptionRepo sizeDescRepo =
          (SizeDescriptionRepo) InjectorProvider.getInstance(IRepoRegistry.class)
                .getRepo("SizeDescription");

    // This handle is added after every ref handle, so the compound holds the refs in iteration
    // order and then the size description.
    deletedRefs.add(sizeDescRepo.remove(transaction, element.getImageSizeDescription()));
  }

  private void deleteUsageRefs(IUpdateTransaction transaction, IImageGalleryParagraph element,
        final ImageUsageRefRepo refRepo, CompoundUndoHandle deletedRefs) {
    for (IImageUsageRef ref : element.getUsageRefs()) {
      // The thumbnail for the ref's usage is deleted before the ref itself is removed, and this
      // step adds no handle to the compound.
      deleteGalleryThumbnail(element, ref);
      deletedRefs.add(refRepo.remove(transaction, ref));
    }
  }
}
