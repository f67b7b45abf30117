/*
 * Completes the aggregate of every alive page and then of every alive link, all within the single
 * transaction it receives. The repositories are looked up by the names "Page" and "Link" and cast
 * to their types. The two public overloads differ only in argument order and each handles one
 * entity.
 */
package ch.peldenia.core.services.migration.migrations.domain.scripts;

import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.core.repository.page.IPageRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public class D1_0_0 implements IDomainLevelMigrationScript {

	public void migrate(ILinkProxy link, IUpdateTransaction trx) {
		link.completeAggregate(trx);
	}

	@Override
	public void migrate(IUpdateTransaction trx) {
		migratePages(trx);
		migrateLinks(trx);
	}

	public void migrate(IUpdateTransaction trx, IPage page) {
		page.completeAggregate(trx);
	}

	private void migrateLinks(IUpdateTransaction trx) {
		ILinkRepo linkRepo = (ILinkRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Link"); //$NON-NLS-1$
		// Links run after pages because migrate calls migratePages first. Each link's
		// completeAggregate writes into the same transaction.
		for (ILinkProxy link : linkRepo.selectAllAliveLinks()) {
			migrate(link, trx);
		}
	}

	private void migratePages(IUpdateTransaction trx) {
		IPageRepo pageRepo = (IPageRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Page"); //$NON-NLS-1$
		for (IPage page : pageRepo.selectAllAlivePages()) {
			migrate(trx, page);
		}
	}

}
