/*
 * Marks version 2.0.0 as a step that changes nothing, so migrate returns without touching the
 * connection.
 */
package ch.peldenia.core.services.migration.migrations.db;

import ch.peldenia.core.services.migration.IMigration;

import java.sql.Connection;

public class M2_0_0 implements IMigration {

  public String getVersion() {
    return "2.0.0";
  }

  public void migrate(Connection con) throws Exception {
    // nothing to migrate for this version
  }

}
