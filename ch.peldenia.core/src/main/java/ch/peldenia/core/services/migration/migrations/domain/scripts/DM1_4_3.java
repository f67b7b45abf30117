/*
 * Removes every alive tag reference whose parent entity is no longer alive, using the repository
 * registered as "ch.peldenia.core.TagReference" and the caller's transaction.
 */
package ch.peldenia.core.services.migration.migrations.domain.scripts;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.repository.tag.ITagReferenceRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.util.List;

public class DM1_4_3 implements IDomainLevelMigrationScript {

	@Override
	public void migrate(IUpdateTransaction transaction) {
		deleteDeadTagReferences(transaction);
	}

	private void deleteDeadTagReferences(IUpdateTransaction transaction) {
		ITagReferenceRepo repo = (ITagReferenceRepo) InjectorProvider.getInstance(IRepoRegistry.class)
				.getRepo("ch.peldenia.core.TagReference"); //$NON-NLS-1$
		List<ITagReference> references = repo.getAllAliveTagReferences();
		deleteDeadReferences(transaction, repo, references);
	}

	private void deleteDeadReferences(IUpdateTransaction transaction, ITagReferenceRepo repo,
			List<ITagReference> references) {
		// The loop assumes every reference has a parent, since isAlive is called on it directly.
		// References with a live parent are left unchanged.
		for (ITagReference reference : references) {
			IEntity parent = reference.getParent();
			if (parent.isAlive()) {
				continue;
			}
			repo.remove(transaction, reference);
		}
	}

}
