/*
 * Works out which database migrations a file project still needs by comparing its stored version
 * with each step's version, then runs those steps in list order on a copy of the database before
 * writing the copy back. Domain-level checks and runs are handed to one DomainLevelMigration.
 * needsMigrations is true when either level has work left. migrateDbLevelIfNecessary releases the
 * project lock only when a migration fails, then rethrows unchecked.
 */
package ch.peldenia.core.services.migration;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.H2Config;
import ch.peldenia.core.services.migration.migrations.db.M1_0_3;
import ch.peldenia.core.services.migration.migrations.db.M1_2_3;
import ch.peldenia.core.services.migration.migrations.db.M1_3_1;
import ch.peldenia.core.services.migration.migrations.db.M1_3_7;
import ch.peldenia.core.services.migration.migrations.db.M1_4_3;
import ch.peldenia.core.services.migration.migrations.db.M1_7_2;
import ch.peldenia.core.services.migration.migrations.db.M2_0_0;
import ch.peldenia.core.services.migration.migrations.db.M2_5_2;
import ch.peldenia.core.services.migration.migrations.db.M3_5_1;
import ch.peldenia.core.services.migration.migrations.domain.DomainLevelMigration;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigration;
import ch.peldenia.core.services.project.IFileProject;

import java.sql.Connection;

public class MigrationService extends AbstractService implements IMigrationService
{
  /**
   * Must stay in ascending version order: the search stops at the first entry not below the
   * project version, and every entry from there on runs.
   */
  private final IMigration[] fMigrations = new IMigration[] { new M1_0_3(), new M1_2_3(), new M1_3_1(),
      new M1_3_7(), new M1_4_3(), new M1_7_2(), new M2_0_0(), new M2_5_2(), new M3_5_1() };

  private final IDomainLevelMigration fMigration = new DomainLevelMigration();

  @Override
  public void dispose()
  {
  }

  public void migrateDbLevelIfNecessary(IFileProject fileProject)
  {
    int index = getIndexToFirstMigration(fileProject);
    if (index == fMigrations.length)
    {
      return;
    }

    try
    {
      perfomDbLevelMigrations(fileProject, index);
    }
    catch (Exception e)
    {
      // On failure the lock is released before the exception is rethrown wrapped in a
      // RuntimeException; on success this method leaves the lock untouched.
      fileProject.releaseLock();
      throw new RuntimeException(e);
    }
  }

  /**
   * Migrate the domain
   */
  public void migrateDomainLevelIfNecessary(IProject project)
  {
    if (fMigration.needsMigration(project.getFileProject()) == false)
    {
      return;
    }

    fMigration.performMigration(project);
  }

  public boolean needsDbLevelMigrations(IFileProject fileProject)
  {
    if (getIndexToFirstMigration(fileProject) != fMigrations.length)
    {
      return true;
    }
    return false;
  }
  
  public boolean needsMigrations(IFileProject project)
  {
    if (needsDbLevelMigrations(project) == false &&
        fMigration.needsMigration(project) == false)
    {
      return false;
    }
    
    return true;
  }

  /**
   * @return <tt>fMigrations.length</tt> if there is no migration.
   */
  private int getIndexToFirstMigration(IFileProject fileProject)
  {
    String projectVersion = fileProject.getProjectVersion();

    int i = 0;
    for (; i < fMigrations.length; i++)
    {
      // Example: for project version 1.3.1, entries 1.0.3 and 1.2.3 are skipped and 1.3.1 matches
      // because equal counts, so index 2 and everything after it run; for 4.0.0 the loop ends at
      // 9, the array length, meaning nothing runs.
      if (VersionUtil.equalsOrLess(projectVersion, fMigrations[i].getVersion()))
      {
        break;
      }
    }
    return i;
  }

  private void perfomDbLevelMigrations(IFileProject fileProject, int migrationScriptIndex) throws Exception
  {
    H2Config db = new H2Config(fileProject.getDbPath());
    H2Config tempDb = db.createBackupDb(fileProject.getTempDbPath());

    // Steps run on the database returned by createBackupDb for the temp path, and the result is
    // written to getDbPath only after every step returns; if one throws, the finally block closes
    // the connections and the later steps and file handling are skipped.
    Connection con = tempDb.createConnection();
    con.setAutoCommit(true);
    try
    {
      for (; migrationScriptIndex < fMigrations.length; migrationScriptIndex++)
      {
        fMigrations[migrationScriptIndex].migrate(con);
      }
    }
    finally
    {
      con.close();
      tempDb.closeConnection();
    }
    tempDb.createBackupDb(fileProject.getDbPath());

    tempDb.deleteFiles();
    db.deleteBackupFile();
  }
}
