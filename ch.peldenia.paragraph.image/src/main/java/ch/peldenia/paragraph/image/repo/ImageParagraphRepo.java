/*
 * Repository for image paragraphs. Single lookups go through the data service passed to the
 * constructor. The full listing runs an HQL query limited to state 7. Removal marks the paragraph
 * deleted and also removes the usage entry of its image. The undo handle from that removal is
 * bundled into the paragraph's own undo handle. The type id given here is the key the migration
 * uses to fetch this repo from the registry.
 */
package ch.peldenia.paragraph.image.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.SelectSpecification;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.model.internal.ImageParagraph;

import java.util.List;

/**
 * Repo methods for an Image Paragraph
 * 
 */
public class ImageParagraphRepo extends AbstractRepo<IImageParagraph> implements IParagraphImplRepo<IImageParagraph> {

    /**
     * Selects all image paragraphs in state 7
     */
    private class SelectAll extends SelectSpecification {
        @Override
        public String getAsHQL() {
            return "from ImageParagraph where state=7";
        }
    }

    private final IDataService fDataService;

    public ImageParagraphRepo(IDataService dataService) {
        fDataService = dataService;
    }

    @Override
    public void dispose() {
    }

    @Override
    public IImageParagraph get(int id) {
        return fDataService.get(ImageParagraph.class, id);
    }

    @Override
    public String getTypeId() {
        // Registry key shared with ImageParagraphMigration, so changing it means changing both
        // strings.
        return "ch.peldenia.paragraph.imageParagraph";
    }

    // the implementation must be special. In the remove, it is necessary to remove the usages too.
    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, final IImageParagraph element) {

        // the state set on remove
        element.changeState(transaction, IDataService.STATE_DELETED);
        // Gathers the undo handle of the dependent image usage removal, so it is passed along
        // inside the paragraph's undo handle.
        CompoundUndoHandle handles = new CompoundUndoHandle();
        IImageUsageRepo repo = (IImageUsageRepo)InjectorProvider.getInstance(IRepoRegistry.class).getRepo("ImageUsage");
        // Usage is removed by image id, so element.getImage() must not be null at this point.
        handles.add(repo.remove(transaction, element.getImage().getId()));
        return new UndoHandle<IImageParagraph>(element.getId(), handles) {

            // Lets the undo handle turn the stored paragraph id back into an entity through this
            // repo's get.
            @Override
            protected IImageParagraph get(int id) {
                return ImageParagraphRepo.this.get(id);
            }
        };
    }

    public List<IImageParagraph> selectAllParagraphs() {
        // Runs the SelectAll HQL on the data service obtained from the injector, so only
        // paragraphs with state 7 are returned.
        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        return dataService.select(new SelectAll());

    }

}
