/*
 * Replaces the teaser table's current_style column with a ref_presentation column set to -1 for
 * version 2.5.2. Before the drop, it copies the old style value from the selected rows into a
 * public static map keyed by object id. migrate first checks whether current_style still exists
 * and does nothing if it is gone, so running it again after a successful run leaves the table
 * alone.
 */
package ch.peldenia.core.services.migration.migrations.db;

import ch.peldenia.core.services.migration.IMigration;
import ch.peldenia.core.services.migration.IResultSetHandler;
import ch.peldenia.core.services.migration.SqlUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class M2_5_2  implements IMigration {

  /**
   * After the column is dropped, this map is the only place in the shown code where the old style
   * values remain.
   */
  public static final Map<Integer, Integer> sTeaserLegacyPresentationStyle = new HashMap<Integer, Integer>();

  private static final String CURRENT_STYLE = "current_style";

  private static final String REF_PRESENTATION = "ref_presentation";

  public static final String TEASER_TABLE = "TEASER_PARAGRAPH";

  public String getVersion() {
    return "2.5.2";
  }

  public void migrate(Connection con) throws Exception {
    if (isNothingToDo(con)) {
      return;
    }
    migrateTeaser(con);
  }

  private boolean isCurrentStyleColumnDeletedAlready(Connection con) {
    return !SqlUtil.columnExists(con, TEASER_TABLE, CURRENT_STYLE);
  }

  private boolean isNothingToDo(Connection con) {
    if (isCurrentStyleColumnDeletedAlready(con)) {
      return true;
    }
    return false;
  }

  private void migrateTeaser(Connection con) throws SQLException {
    SqlUtil.select(con, "select " + ColumnNames.OBJECT_ID + ", " + CURRENT_STYLE + " from " + TEASER_TABLE,
        new IResultSetHandler() {
          public void handle(ResultSet resultSet) throws SQLException {
            int objectid = resultSet.getInt(ColumnNames.OBJECT_ID);
            int enumStyleOrdinal = resultSet.getInt(CURRENT_STYLE);
            sTeaserLegacyPresentationStyle.put(objectid, enumStyleOrdinal);
          }
        });

    SqlUtil.dropColumn(con, TEASER_TABLE, CURRENT_STYLE);
    SqlUtil.addIntColumn(con, TEASER_TABLE, REF_PRESENTATION, -1);
  }
}
