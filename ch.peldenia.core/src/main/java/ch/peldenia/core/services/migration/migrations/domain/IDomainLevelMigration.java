package ch.peldenia.core.services.migration.migrations.domain;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.project.IFileProject;

/* The DomainLevelMigration is used for migrating the entity model for the domain tier. It allows to add new arbitrary scripts to
 * the extension point. It is the responsibility of the domain developer to add migration scripts
 * that are applied without causing any side-effects.
 */
public interface IDomainLevelMigration {

	/**
	 * True when at least one registered script has a version equal to or above the project
	 * version.
	 */
	public boolean needsMigration(IFileProject fileProject);

	/**
	 * Precondition: needsMigration must be true for the project's file project, otherwise the
	 * state assertion fails.
	 */
	public void performMigration(IProject project);

}
