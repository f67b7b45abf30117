/*
 * Cleans up all text paragraphs with TextParagraphCleaner, in the given transaction, using a
 * freshly created CleanerContext.
 */
package ch.peldenia.paragraph.text.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.paragraph.text.repo.CleanerContext;
import ch.peldenia.paragraph.text.repo.TextParagraphCleaner;

public class DM1_7_2 implements IDomainLevelMigrationScript {

	@Override
	public void migrate (IUpdateTransaction transaction) {
		cleanTextParagraphs( transaction );
	}

	private void cleanTextParagraphs (IUpdateTransaction transaction) {
		TextParagraphCleaner.cleanUp( transaction, CleanerContext.create() );
	}

}
