package ch.peldenia.core.services.data;

import java.sql.Connection;
import java.sql.SQLException;

import org.hibernate.cfg.Configuration;

/**
 * A interface to abstract the database Engine
 * 
 * 
 */
public interface IDbConfig {

	/**
	 * Close the Connection
	 */
	public void closeConnection();

	/**
	 * Create a new connection
	 * 
	 * @return
	 * @exception SQLException
	 *                if connection failed
	 */
	public Connection createConnection() throws SQLException;

	/**
	 * Do here all initialisierung to load the database driver
	 */
	public void loadDriver();

	/**
	 * Add some properties to the Configuration
	 */
	void setProperties(Configuration config);

	/**
	 * Do here all intialiastion like set some properties
	 */
	void setup();

}
