package ch.peldenia.core.services.migration;

import java.sql.Connection;

/**
 * A single database migration step.
 */
public interface IMigration
{
  /**
   * The version for which the migration is performed
   */
  String getVersion();

  /**
   * MigrationService runs this on an auto-commit connection to a temporary copy of the project
   * database.
   */
  void migrate(Connection con) throws Exception;
}
