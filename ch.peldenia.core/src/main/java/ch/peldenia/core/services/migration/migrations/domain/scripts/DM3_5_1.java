/*
 * For each alive image usage, it corrects or adds clipping info through the usage's migration
 * view. It then sets the usage's title to its alt text, replacing whatever title it had.
 */
package ch.peldenia.core.services.migration.migrations.domain.scripts;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;

import java.util.Collection;

public class DM3_5_1 implements IDomainLevelMigrationScript {

	@Override
	public void migrate(IUpdateTransaction transaction) {
		migrateImagUsages(transaction);

	}

	private void correctClippingInfo(IUpdateTransaction transaction, IImageUsage each) {
		// The correction runs before addMissingClippingInfo, and both work on the same migration
		// view within the caller's transaction.
		IImageUsage.IMigrate migrate = each.asMigrate();
		migrate.correctInvalidClippingInfoIfDesignImage(transaction);
		migrate.addMissingClippingInfo(transaction);
	}

	private void migrateImagUsages(IUpdateTransaction transaction) {
		IImageUsageRepo repo = (IImageUsageRepo) InjectorProvider.getRepo("ImageUsage"); //$NON-NLS-1$
		Collection<IImageUsage> usages = repo.getAllAliveImageUsages();
		for (IImageUsage each : usages) {
			correctClippingInfo(transaction, each);
			setTitleFromAltText(transaction, each);
		}
	}

	private void setTitleFromAltText(IUpdateTransaction transaction, IImageUsage each) {
		// The title is always overwritten, even when the usage already had a title of its own.
		each.changeTitle(transaction, each.getAltText());
	}

}
