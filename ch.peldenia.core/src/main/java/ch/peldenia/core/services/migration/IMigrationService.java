/*
 * Brings a file project's database and a project's domain up to date, and reports whether either
 * level still needs migrating; instances are disposable.
 */
package ch.peldenia.core.services.migration;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IMigrationService extends IDisposable
{
  void migrateDbLevelIfNecessary(IFileProject fileProject);

  /**
   * Migrate the domain
   */
  void migrateDomainLevelIfNecessary(IProject project);

  boolean needsMigrations(IFileProject project);

}
