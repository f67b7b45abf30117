/*
 * Stores and removes image usage references through an injected data service. Lookups read the
 * entity class by id. Removal first marks the reference deleted, then removes the usage it points
 * to via the repository registry. It returns an undo handle built from the reference id and the
 * usage's undo handle.
 */
package ch.peldenia.image.collection.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.image.collection.IImageUsageRef;
import ch.peldenia.image.collection.internal.ImageUsageRef;

/**
 * Repository for ImageUsageRef entities (references to where an image is used)
 */
public class ImageUsageRefRepo extends AbstractRepo<IImageUsageRef> {

   /**
    * Supplied at construction and used for every lookup made by get.
    */
   private final IDataService fDataService;

   public ImageUsageRefRepo(IDataService dataService) {
      fDataService = dataService;
   }

   public void dispose() {

   }

   @Override
   public IImageUsageRef get(int id) {
      return fDataService.get(ImageUsageRef.class, id);
   }

   public String getTypeId() {
      return IImageUsageRef.TYPE_ID;
   }

   @Override
   public IUndoHandle remove(IUpdateTransaction transaction, IImageUsageRef element) {
      // mark the reference as removed, then remove the usage it points to
      element.changeState(transaction, IDataService.STATE_DELETED);
      // The registry is fetched at call time, and the usage's undo handle is kept so the returned
      // handle can carry it.
      IUndoHandle imageUsageUndo = InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, element.getUsage());
      return new UndoHandle<IImageUsageRef>(element.getId(), imageUsageUndo) {
         @Override
         protected IImageUsageRef get(int id) {
            // Re-reads the reference by id through this repository rather than holding the element
            // object.
            return ImageUsageRefRepo.this.get(id);
         }
      };
   }
}
