/*
 * Points Hibernate and JDBC at an H2 database under path plus "/data", either as files or in
 * memory, and offers backup and copying through SQL scripts. Example: if FileIO.normalizePath
 * returns /tmp/app, the file URL is jdbc:h2:file:/tmp/app/data.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.Driver;
import org.h2.tools.RunScript;
import org.h2.tools.Script;
import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.WeblicaH2Dialect;

public class H2Config implements IDbConfig{
	private static final String JDBC_H2 = "jdbc:h2:file:";
	private static final String JDBC_H2_MEM = "jdbc:h2:mem:";
	private final String fJdbcPath;
	private final String fPath;
	private final String fJdbcPrefix;
	public H2Config(String path) {
		this(path,false);
	}
	public H2Config(String path, boolean inMemoery) {
		fPath = path;
		fJdbcPath = FileIO.normalizePath(path) + "/data";
		fJdbcPrefix = inMemoery?JDBC_H2_MEM:JDBC_H2;
	}

	public void backupTo(String dest) throws SQLException {
		new File(dest).mkdirs();
		// Dumps this database as SQL to dest/backup.sql, using an empty user and password.
		Script.execute(getJdbcString(), "", "", backupFileName(dest));
	}

	/**
	 * Opens a separate connection to send SHUTDOWN. Errors opening it or shutting down are
	 * rethrown as RuntimeException, while failures closing the statement or connection are only
	 * logged.
	 */
	@Override
	public void closeConnection() {
		Connection conn = null;
		Statement statement = null;
        try {
            conn = DriverManager.getConnection(fJdbcPrefix + fJdbcPath);
            statement = conn.createStatement();
            statement.execute("SHUTDOWN");
        } catch (Exception e) {
        	throw new RuntimeException(e);
        } finally {
            if (statement != null) {
                try {
					statement.close();
				} catch (SQLException e) {
					Assert.log(e);
				}
            }
            if (conn != null) {
                try {
					conn.close();
				} catch (SQLException sqle) {
					Assert.log(sqle);
				}
            }
        }
	}

	public void closeDriver() {
		Assert.notSupported();
	}

	/**
	 * Copies this database into dest. The target folder is deleted first, because a recursive
	 * delete after the backup would remove backup.sql. The script is then written and run into the
	 * new database.
	 */
	public H2Config createBackupDb(String dest) throws SQLException {
		H2Config result = new H2Config(dest);
		result.deleteFiles();
		backupTo(dest);
		result.restoreFromScript(dest);
		return result;
	}

	@Override
	public Connection createConnection() throws SQLException {
		return DriverManager.getConnection(getJdbcString());
	}

	public void deleteBackupFile() {
		// Uses the path as given, not the JDBC path with "/data".
		new File(backupFileName(fPath)).delete();
	}

	public void deleteFiles() {
		boolean succeeded = FileIO.recursiveDelete(new File(fPath));
		if(!succeeded) Assert.log("Failed to delete files in temp folder: " + fPath);
	}

	/**
	 * Returns the JDBC path including "/data", not the path passed in.
	 */
	public String getPath() {
		return fJdbcPath;
	}

	@Override
	public void loadDriver() {
		try {
			// Creating an instance forces the driver class to load, so DriverManager can find it.
			Driver.class.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void setProperties(Configuration config) {
		config.setProperty(Database.HIBERNATE_CONNECTION_URL, getJdbcString());
		config.setProperty(Database.HIBERNATE_DIALECT, WeblicaH2Dialect.class.getName());
		// Bounds the connection pool to between 1 and 10 connections.
		config.setProperty("hibernate.c3p0.min_size", "1");
		config.setProperty("hibernate.c3p0.max_size", "10");
	}

	@Override
	public void setup() {
	}

	private String backupFileName(String dest) {
		return dest + File.separator + "backup.sql";
	}

	private String getJdbcString() {
		return fJdbcPrefix + fJdbcPath;
	}

	private void restoreFromScript(String dest) throws SQLException {
		// No charset is given, and continueOnError false stops at the first failing statement.
		RunScript.execute(getJdbcString(), "", "", backupFileName(dest), null, false);
	}
}
