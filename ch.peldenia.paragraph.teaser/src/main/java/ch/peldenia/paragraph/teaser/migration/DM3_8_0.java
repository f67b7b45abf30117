/*
 * Domain migration whose only step loads every alive teaser paragraph from the repository
 * registered under the teaser type id and calls completeAggregate on each, within the given
 * transaction; it changes nothing else directly.
 */
package ch.peldenia.paragraph.teaser.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.repo.TeaserRepo;

import java.util.List;

public class DM3_8_0 implements IDomainLevelMigrationScript
{
	public void migrate( IUpdateTransaction transaction )
	{
		addDefaultImageSizeDescription_32x32( transaction );
	}
	
	private void addDefaultImageSizeDescription_32x32( IUpdateTransaction transaction )
	{
		TeaserRepo repo = (TeaserRepo)InjectorProvider.getInstance( IRepoRegistry.class ).getRepo(ITeaserParagraph.TYPE_ID);
		
		List<ITeaserParagraph> references = repo.getAllAlive();
		for ( ITeaserParagraph teaserParagraph : references )
		{
			// Each paragraph is handled on its own, and an empty list makes the migration do
			// nothing.
			teaserParagraph.completeAggregate( transaction );
		}
	}

}
