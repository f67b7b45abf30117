/*
 * Loads image slider paragraphs through the data service and deletes them together with their
 * dependent records. remove first sets the paragraph's state to deleted. It then removes the
 * presentation effect, every image usage ref and the size description, gathering each removal's
 * undo handle into one compound handle. The returned handle carries the paragraph id and resolves
 * it back to a paragraph through this repo's get.
 */
package ch.peldenia.paragraph.imageslider.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.image.collection.IImageUsageRef;
import ch.peldenia.image.collection.repo.ImageUsageRefRepo;
import ch.peldenia.image.sizedesc.repo.SizeDescriptionRepo;
import ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph;
import ch.peldenia.paragraph.imageslider.model.ImageSliderParagraph;

public class ImageSliderParagraphRepo extends AbstractRepo<IImageSliderParagraph> implements IParagraphImplRepo<IImageSliderParagraph>{

   @Override
   public void dispose() {

   }

   @Override
   public IImageSliderParagraph get(final int id) {
      final IDataService service = InjectorProvider.getInstance(IDataService.class);
      return service.get(ImageSliderParagraph.class, id);
   }

   @Override
   public String getTypeId() {
      return "ch.peldenia.paragraph.imageslider"; //$NON-NLS-1$
   }

   @Override
   public IUndoHandle remove(final IUpdateTransaction transaction, final IImageSliderParagraph paragraph) {
      // 666 marks the paragraph as deleted
      paragraph.changeState(transaction, IDataService.STATE_DELETED);
      final IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);
      // The usage-ref repo is looked up by id and cast to its concrete class; if a different type
      // is registered under that id, the cast throws a ClassCastException.
      final ImageUsageRefRepo refRepo = (ImageUsageRefRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("ch.peldenia.image.collection.imageUsageRef"); //$NON-NLS-1$
      // Collects the undo handle of every dependent removal below, in the order the removals run.
      final CompoundUndoHandle undoHandle = new CompoundUndoHandle();
      undoHandle.add(registry.remove(transaction, paragraph.getPresentationEffect()));
      deleteUsageRefs(transaction, paragraph, refRepo, undoHandle);
      deleteSizeDescription(transaction, paragraph, undoHandle);

      // The anonymous subclass supplies get, letting the handle turn the stored id back into a
      // paragraph through this repo.
      return new UndoHandle<IImageSliderParagraph>(paragraph.getId(), undoHandle) {

         @Override
         protected IImageSliderParagraph get(final int id) {
            return ImageSliderParagraphRepo.this.get(id);
         }
      };
   }

   private void deleteSizeDescription(final IUpdateTransaction transaction, final IImageSliderParagraph element,
      final CompoundUndoHandle deletedRefs) {
      final SizeDescriptionRepo sizeDescRepo = (SizeDescriptionRepo) InjectorProvider.getInstance(IRepoRegistry.class)
            .getRepo("SizeDescription"); //$NON-NLS-1$
      deletedRefs.add(sizeDescRepo.remove(transaction, element.getImageSizeDescription()));
   }

   private void deleteUsageRefs(final IUpdateTransaction transaction, final IImageSliderParagraph paragraph, final ImageUsageRefRepo refRepo,
      final CompoundUndoHandle undoHandle) {
      // One undo handle is added per usage ref; a paragraph with no refs adds none.
      for (final IImageUsageRef usageRef : paragraph.getUsageRefs()) {
         undoHandle.add(refRepo.remove(transaction, usageRef));
      }
   }

}
