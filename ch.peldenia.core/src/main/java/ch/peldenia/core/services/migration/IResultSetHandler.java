/*
 * Per-row callback for SqlUtil.select, invoked with the cursor on the current row.
 */
package ch.peldenia.core.services.migration;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IResultSetHandler
{
  void handle(ResultSet resultSet) throws SQLException;
}
