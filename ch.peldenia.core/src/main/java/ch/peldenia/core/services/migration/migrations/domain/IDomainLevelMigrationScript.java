/*
 * One domain migration step, run inside the caller's update transaction.
 */
package ch.peldenia.core.services.migration.migrations.domain;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IDomainLevelMigrationScript {

	public void migrate(IUpdateTransaction transaction);

}
