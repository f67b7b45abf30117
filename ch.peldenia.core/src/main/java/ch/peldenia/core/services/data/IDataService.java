/*
 * Contract for opening and closing the database, running updates in transactions with or without
 * change notification, and reading entities by class and id, by query specification or by HQL.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.data.transaction.ITransactionBuilder;

import java.util.List;

public interface IDataService extends IQueryService {
	final static int STATE_DELETED = 666;
	final static int STATE_ALIVE = 7;
	void closeDb();
	<T extends IUpdate> T execute(T update);
	<T extends IUpdate> T execute(T update, ITransactionBuilder builder);
	<T extends IUpdate> T executeSilent(T update);
	<T> T get(Class<T> klass, int objectId);
	String[] getAllEntityNames();
	boolean isOpen();
	void openDb(Database.SchemaAction schemaAction, String path);
	void openDb(String path);
	<T> List<T> select(ISelectSpecification specification);
	<T> List<T> select(String sql);
}
