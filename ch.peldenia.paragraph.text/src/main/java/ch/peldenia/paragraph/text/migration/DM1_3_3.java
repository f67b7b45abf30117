/*
 * For each alive text paragraph, brings a side picture that is no longer alive back to life. This
 * uses the image-usage repository's remove, undone straight away within the migration transaction.
 * The UI event queue is pumped after each paragraph.
 */
package ch.peldenia.paragraph.text.migration;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.repository.imageusage.ImageUsageRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.repo.TextParagraphImplRepo;

import org.eclipse.swt.widgets.Display;

public class DM1_3_3 implements IDomainLevelMigrationScript {

	@Override
	public void migrate (IUpdateTransaction trx) {
		TextParagraphImplRepo repo = (TextParagraphImplRepo) InjectorProvider.getInstance( IRepoRegistry.class )
		        .getRepo( "ch.peldenia.paragraph.text" );
		for ( ITextParagraph paragraph : repo.selectAllAliveParagraphs() ) {
			resurrectSidePic( trx, paragraph );
			Display.getDefault().readAndDispatch();
		}

	}

	private void resurrectSidePic (IUpdateTransaction trx, ITextParagraph paragraph) {
		IImageUsage sidePic = paragraph.getSidePic();
		// Only dead side pictures are touched. An alive one needs no change, and removing it would
		// not be undone.
		if ( sidePic.isAlive() ) {
			return;
		}
		ImageUsageRepo repo = (ImageUsageRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo(
		        "ImageUsage" );
		repo.remove( trx, sidePic ).undo( trx );
	}

}
