package ch.peldenia.core.services.data;

import ch.peldenia.util.model.dispose.IDisposable;

import org.hibernate.Session;

/**
 * Abstract the Database for Hibernate. So we can distinct between a
 * "opened"/started and "closed" state.
 */
public interface IDatabase extends IDisposable {

	/**
	 * Blocking call to create and open the database.
	 * 
	 * @param hibernateConfig
	 */
	void blockingOpen(IHibernateConfiguration hibernateConfig);

	/**
	 * Open, blocking call to open the database, but with the possibility to
	 * handle the schema
	 * 
	 * @param schemaAction
	 * @param hibernateConfig
	 */
	void blockingOpen(Database.SchemaAction schemaAction,
			IHibernateConfiguration hibernateConfig);

	/**
	 * Creaty a new session.
	 * 
	 * @return
	 */
	Session createSession();

	/**
	 * Close the given {@link Database}
	 */
	@Override
	void dispose();

	/**
	 * @return all registered entitynames
	 */
	String[] getAllEntityNames();

	/**
	 * @return if the {@link IDatabase} is already open
	 */
	boolean isOpen();

}
