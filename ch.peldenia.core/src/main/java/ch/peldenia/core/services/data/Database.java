/*
 * Builds and owns a Hibernate SessionFactory from an IDbConfig. open loads the driver and lets the
 * config prepare itself and fill the Configuration. The class collector then adds mapped classes
 * and finishes setup, the schema is optionally recreated or updated, and the factory is built.
 * Sessions come from that factory. dispose closes the factory and then the config's connection.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.util.assertion.Assert;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.hbm2ddl.SchemaUpdate;

public final class Database implements IDatabase {
	public static final String HIBERNATE_CONNECTION_URL = "hibernate.connection.url";
	public static final String HIBERNATE_DIALECT = "hibernate.dialect";

	public static enum SchemaAction {
		none, recreate, update
	}

	private SessionFactory fSessionFactory;
	private IDbConfig fDbConfig;

	public Database(IDbConfig dbConfig) {
		fDbConfig = dbConfig;
	}

	@Override
	public void blockingOpen(IHibernateConfiguration classCollector) {
		blockingOpen(SchemaAction.none, classCollector);
	}

	@Override
	public void blockingOpen(SchemaAction schemaAction, IHibernateConfiguration classCollector) {
		open(schemaAction,classCollector);
	}

	@Override
	public Session createSession() {
		return fSessionFactory.openSession();
	}

	/**
	 * fDbConfig is dropped here, so this instance cannot be opened again.
	 */
	@Override
	public void dispose() {
		if(fSessionFactory != null) {
			fSessionFactory.close();
			fSessionFactory = null;
		}
		fDbConfig.closeConnection();
		fDbConfig = null;
	}

	@Override
	public String[] getAllEntityNames() {
		return fSessionFactory.getStatistics().getEntityNames();
	}

	@Override
	public boolean isOpen() {
		if(fSessionFactory != null) return true;
		return false;
	}

	/**
	 * Properties and classes must be in the Configuration before the schema tools and
	 * buildSessionFactory read it. Times are logged in milliseconds: t2-t1 covers setup and schema
	 * work, and t3-t2 covers the factory build.
	 */
	public void open(SchemaAction schemaAction, IHibernateConfiguration classCollector) {
		long t1 = System.nanoTime() / 1000000;
		fDbConfig.loadDriver();
		fDbConfig.setup();
		Configuration configuration = new Configuration();
		fDbConfig.setProperties(configuration);
		classCollector.addClasses(configuration);
		classCollector.setUp(configuration);
		if (schemaAction == SchemaAction.recreate) {
			recreateSchema(configuration);
		} else if (schemaAction == SchemaAction.update) {
			updateSchema(configuration);
		}
		long t2 = System.nanoTime() / 1000000;
		fSessionFactory = configuration.buildSessionFactory();
		long t3 = System.nanoTime() / 1000000;
		Assert.log("init   :" + (t2-t1));
		Assert.log("factory:" + (t3-t2));
		Assert.log("all    :" + (t3-t1));
	}

	public void recreateSchema(Configuration configuration) {
		SchemaExport schemExport = new SchemaExport(configuration);
		// Prints the DDL and runs it, dropping and then creating the tables.
		schemExport.create(true, true);
	}

	public void updateSchema(Configuration configuration) {
		SchemaUpdate schemaUpdate = new SchemaUpdate(configuration);
		// Prints and applies only the DDL needed to bring the existing schema up to the mapping.
		schemaUpdate.execute(true, true);
	}
}
