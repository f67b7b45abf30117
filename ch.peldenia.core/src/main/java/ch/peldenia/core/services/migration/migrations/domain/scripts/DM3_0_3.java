/*
 * Domain-level migration step that fetches alive paragraph proxies from the repository registered
 * under "ParagraphProxy" and has each complete its aggregate in the caller's update transaction.
 */
package ch.peldenia.core.services.migration.migrations.domain.scripts;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.repository.paragraph.IParagraphProxyRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;

import java.util.Collection;

public class DM3_0_3 implements IDomainLevelMigrationScript {

	@Override
	public void migrate(IUpdateTransaction transaction) {
		// Only forwards to the proxy step, so every proxy update uses the transaction passed in
		// here.
		migrateParagraphProxy(transaction);
	}

	private void migrateParagraphProxy(IUpdateTransaction transaction) {
		addTimeInterval(transaction);
	}

	private void addTimeInterval(IUpdateTransaction transaction) {
		// Only alive proxies are completed, all in the given transaction.
		IParagraphProxyRepo proxyRepo = (IParagraphProxyRepo) InjectorProvider.getRepo("ParagraphProxy"); //$NON-NLS-1$
		final Collection<IParagraphProxy> proxies = proxyRepo.selectAllAliveParagraphs();
		for (IParagraphProxy proxy : proxies) {
			// An empty collection makes this step do nothing.
			proxy.completeAggregate(transaction);
		}
	}

}
