/*
 * Domain migration that walks every alive teaser paragraph from the repository registered under
 * the teaser type id, inside the given update transaction. For each one it completes the
 * aggregate, then reapplies a legacy presentation style value that the database-level M2_5_2
 * migration stored in a map keyed by paragraph id.
 */
package ch.peldenia.paragraph.teaser.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.db.M2_5_2;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;
import ch.peldenia.paragraph.teaser.repo.TeaserRepo;

import java.util.List;

public class DM2_5_2 implements IDomainLevelMigrationScript
{

	public void migrate( IUpdateTransaction transaction )
	{
		TeaserRepo repo = (TeaserRepo)InjectorProvider.getInstance( IRepoRegistry.class ).getRepo(ITeaserParagraph.TYPE_ID);
		
		
		List<ITeaserParagraph> references = repo.getAllAlive();
		for ( ITeaserParagraph teaserParagraph : references )
		{
			teaserParagraph.completeAggregate( transaction );
    
			IPresentationStyle style = teaserParagraph.getPresentationStyle();
			Integer styleValue = M2_5_2.sTeaserLegacyPresentationStyle.get( teaserParagraph.getId() );
			
			// Paragraphs without a stored value keep their current style, though completeAggregate
			// has still run for them.
			if(styleValue == null) continue;
			
			style.changeCurrentStyle( transaction, styleValue );
		}
	}

}
