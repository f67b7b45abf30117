/*
 * Runs three steps on every form paragraph, deleted ones included. First it sets each row's
 * required flag from the values M1_4_3 stores per row id. Then it copies the stored e-mail address
 * and navigation link into the paragraph's e-mail form action. Delete state is fixed last, so a
 * deleted paragraph is still migrated before it is removed from the registry.
 */
package ch.peldenia.paragraph.form.migration;

import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.db.M1_4_3;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.repo.IFormParagraphRepo;
import ch.peldenia.paragraph.form.repo.IRowRepository;

import java.util.List;

/**
 * Migrates the required flag and the e-mail form action of all form paragraphs
 * and corrects the delete state of paragraphs and their rows.
 */
public class DM_1_4_3 implements IDomainLevelMigrationScript {

	@Override
	public void migrate (IUpdateTransaction trx) {
		final IRepoRegistry registry = InjectorProvider.getInstance (IRepoRegistry.class);
		final IFormParagraphRepo repo = (IFormParagraphRepo) registry.getRepo ("ch.peldenia.paragraph.formParagraph");
		// Deleted paragraphs must be in this list, since correctDeleteState checks isDeleted.
		final List<IFormParagraph> paragraphs = repo.getAllParagraphs ();
		for (final IFormParagraph paragraph : paragraphs) {
			migrateRequiredField (trx, paragraph);
			migrateFormAction (trx, paragraph);
			correctDeleteState (trx, paragraph);
		}
	}

	private void correctDeleteState (IUpdateTransaction trx, IFormParagraph paragraph) {
		if (paragraph.isDeleted ()) {
			InjectorProvider.getInstance (IRepoRegistry.class).remove (trx, paragraph);
		} else {
			correctDeleteStateForRowObjects (trx, paragraph);
		}
	}

	private void correctDeleteStateForRowObjects (IUpdateTransaction trx, IFormParagraph paragraph) {
		final IRowRepository repo = (IRowRepository) InjectorProvider.getInstance (IRepoRegistry.class).getRepo ("ch.peldenia.paragraph.form.row");
		// All rows under any form paragraph are fetched again for each paragraph and then filtered
		// by parent id below.
		final List<IRow> rows = repo.getAllRowsForParent ("ch.peldenia.paragraph.formParagraph");
		for (final IRow row : rows) {
			if (row.getParentRef () != paragraph.getId ()) {
				continue;
			}
			// The state is read before remove. Rows whose state was 7 get their removal undone,
			// and every other row of this paragraph stays removed.
			final int state = row.getState ();
			final IUndoHandle undoHandle = repo.remove (trx, row);
			if (state == 7) {
				undoHandle.undo (trx);
			}
		}
	}

	private void migrateFormAction (final IUpdateTransaction trx, final IFormParagraph paragraph) {
		paragraph.completeFormActionResolver (trx);
		
		// The old mail and link id are looked up in M1_4_3 by paragraph id.
		final M1_4_3.FormEMailActionInfo oldInfo = M1_4_3.getFormEMailActionInfo (paragraph.getId ());
		final String mail = oldInfo.getMail ();
		paragraph.getEMailFormAction ().changeMail (trx, mail);
		paragraph.getEMailFormAction ().exchangeLinkObject (trx, oldInfo.getNavigationLinkId ());
	}

	private void migrateRequiredField (IUpdateTransaction trx, IFormParagraph paragraph) {
		for (IRow row : paragraph) {
			row.changeRequired (trx, M1_4_3.getRequired (row.getId ()));
		}
	}
}
