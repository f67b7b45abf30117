/*
 * Builds DDL and query strings with String.format and runs them over a JDBC Connection for
 * migration steps. The column helpers all funnel into update, which closes its statement and
 * throws only when the SQLException's cause is an IOException. The existence checks count matching
 * rows in information_schema. The select overload that takes a handler closes its own statement;
 * insert and the plain select return results whose statement is left open.
 */
package ch.peldenia.core.services.migration;

import ch.peldenia.util.assertion.Assert;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlUtil
{
  private static final int FIRST_COLUMN = 1;

  public static void addBooleanColumn(Connection con, String table, String column, String defaultValue)
  {
    // The default is inserted without quotes, so it must already be an SQL literal such as TRUE.
    addColumn(con, table, column, "BOOLEAN(1)", defaultValue);
  }

  public static void addClobColumn(Connection con, String table, String column, String defaultValue)
  {
    // Unlike the boolean and integer helpers, the default is wrapped in single quotes here, so
    // callers pass the raw text.
    addColumn(con, table, column, "clob", "'" + defaultValue + "'");
  }
  
  public static void addIntColumn(Connection con, String table, String column, int defaultValue)
  {
    addIntColumn(con, table, column, Integer.toString(defaultValue));
  }

  public static void addIntColumn(Connection con, String table, String column, String defaultValue)
  {
    addColumn(con, table, column, "INTEGER(10)", defaultValue);
  }

  public static void addStringColumn(Connection con, String table, String column)
  {
    addColumn(con, table, column, "VARCHAR(255)");
  }

  public static void addStringColumn(Connection con, String table, String column, int length, String defaultValue)
  {
    // The type becomes VARCHAR(length), e.g. length 40 gives VARCHAR(40), and the default is
    // single-quoted.
    addColumn(con, table, column, "VARCHAR(" + length + ")", "'" + defaultValue + "'");
  }

  public static boolean columnExists(Connection con, String tableName, String columnName)
  {
    // Check if column already exists
    String sql = String.format("select count(*) from information_schema.columns where " +
                               "table_name = '%s' and column_name = '%s'",
        tableName.toUpperCase(),
        columnName.toUpperCase());
    
    int count = 0;
    
    try
    {
      ResultSet select = select(con, sql);
      // count(*) yields exactly one row, so first() positions the cursor on it.
      select.first();
      
      count = select.getInt(FIRST_COLUMN);
      
      // Closing the statement closes its result set too.
      select.getStatement().close();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
    
    if (count == 1)
    {
      return true;
    }

    return false;
  }

  public static void dropColumn(Connection con, String table, String column)
  {
    String sql = String.format("ALTER TABLE %s DROP COLUMN %s", table, column);
    update(con, sql);
  }

  public static void dropTable(Connection con, String table)
  {
    String sql = String.format("DROP TABLE %s", table);
    update(con, sql);
  }

  public static ResultSet insert(Connection con, String sql) throws SQLException
  {
    Statement statement = con.createStatement();
    // The statement stays open after return, because closing it would also close the
    // generated-keys result set handed back.
    statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);

    return statement.getGeneratedKeys();
  }

  public static void renameColumn(Connection con, String table, String columnName, String newColumnName)
  {
    String sql = String.format("ALTER TABLE %s ALTER COLUMN %s RENAME TO %s",
                               table,
                               columnName,
                               newColumnName);
    update(con, sql);
  }

  public static void renameTable(Connection con, String tableName, String newTableName)
  {
    String sql = String.format("ALTER TABLE %s RENAME TO %s", tableName, newTableName);
    update(con, sql);
  }

  public static ResultSet select(Connection con, String sql) throws SQLException
  {
    Statement statement = con.createStatement();
    // The statement is not closed here; callers close it through getStatement(), as columnExists
    // does.
    return statement.executeQuery(sql);
  }

  public static void select(Connection con, String sql, IResultSetHandler iterator) throws SQLException
  {
    ResultSet select = select(con, sql);
    try
    {
      // With zero rows the handler is never called; the finally block closes the statement even if
      // the handler throws.
      while (select.next())
      {
        iterator.handle(select);
      }
    }
    finally
    {
      select.getStatement().close();
    }
  }

  public static boolean tableExists(Connection con, String tableName)
  {
    // Check if table exists
    String sql = String.format("select count(*) from information_schema.tables where " +
                               "table_name = '%s'",
                               tableName.toUpperCase());

    int count = 0;
    try
    {
      ResultSet select = select(con, sql);
      select.first();

      count = select.getInt(FIRST_COLUMN);
      select.getStatement().close();

      return (count == 1);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  public static void update(Connection con, String sql)
  {
    // Only an SQLException caused by an IOException propagates; any other is passed to Assert.log
    // instead of being rethrown here.
    try (Statement statement = con.createStatement())
    {
      statement.executeUpdate(sql);
    }
    catch (SQLException e)
    {
      if (e.getCause() instanceof IOException)
      {
        throw new RuntimeException(e);
      }

      Assert.log(e);
    }
  }

  /**
   * Adds a new column.
   */
  private static void addColumn(Connection con, String table, String column, String type)
  {
    String sql = String.format("alter table %s add %s %s", table, column, type);

    update(con, sql);
  }
  
  private static void addColumn(Connection con, String table, String column, String type, String defaultValue)
  {
    // Example: table T, column C, type INTEGER(10) and default 0 give "alter table T add C
    // INTEGER(10) default 0".
    String sql = String.format("alter table %s add %s %s default %s",
                               table,
                               column,
                               type,
                               defaultValue);

    update(con, sql);
  }
}
