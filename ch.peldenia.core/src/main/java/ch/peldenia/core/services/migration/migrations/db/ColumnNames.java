package ch.peldenia.core.services.migration.migrations.db;

/**
 * Common column names for different migrations classes.
 */
public final class ColumnNames {

  /**
   * Primary key column name shared by the entity tables these migrations read and update.
   */
  public static final String OBJECT_ID = "object_id";

  private ColumnNames() {}

}
