/*
 * Adds three boolean columns for version 1.3.1, one each to the guestbook, poll and page tables,
 * each created with the argument "true". The three steps do not depend on each other.
 */
package ch.peldenia.core.services.migration.migrations.db;

import ch.peldenia.core.services.migration.IMigration;
import ch.peldenia.core.services.migration.SqlUtil;

import java.sql.Connection;

public class M1_3_1 implements IMigration {

  public String getVersion() {
    return "1.3.1";
  }

  public void migrate(Connection con) throws Exception {
    migrateGuestbook(con);
    migratePoll(con);
    migratePage(con);
  }

  private void migrateGuestbook(Connection con) {
    SqlUtil.addBooleanColumn(con, "guestbook_paragraph", "reset_entries", "true");
  }

  private void migratePage(Connection con) {
    SqlUtil.addBooleanColumn(con, "page", "in_search_index", "true");
  }

  private void migratePoll(Connection con) {
    SqlUtil.addBooleanColumn(con, "poll_paragraph", "show_result_link", "true");
  }

}
