/*
 * Domain-level migration that fetches the image paragraph repository from the repo registry by its
 * type id, then has each paragraph returned by selectAllParagraphs complete its aggregate inside
 * the given update transaction.
 */
package ch.peldenia.paragraph.image.model.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.repo.ImageParagraphRepo;

public class ImageParagraphMigration implements IDomainLevelMigrationScript {

    @Override
    public void migrate(IUpdateTransaction trx) {
        IRepoRegistry repoManager = InjectorProvider.getInstance(IRepoRegistry.class);
        // The key must equal ImageParagraphRepo.getTypeId, and the cast assumes the registry
        // returns that class for this key.
        ImageParagraphRepo repo = (ImageParagraphRepo) repoManager.getRepo("ch.peldenia.paragraph.imageParagraph");
        for (IImageParagraph aggregate : repo.selectAllParagraphs()) {
            aggregate.completeAggregate(trx);
        }
    }
}
