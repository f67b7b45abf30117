package ch.peldenia.core.services.data;

import ch.peldenia.core.model.IPureEntity;

import java.util.List;
import java.util.Set;

/**
 * Service to provide loading-functionality to repos like the loading of a
 * persistent set
 * 
 * 
 */
public interface IQueryService {

	/**
	 * Load the persistent list with the given name of the given entity
	 * 
	 * @param <T>
	 * @param listName
	 * @param entity
	 * @return
	 */
	<T> List<T> loadPersistentList(String listName, IPureEntity entity);

	/**
	 * Load the persistent set with the given name of the given entity
	 * 
	 * @param <T>
	 * @param setName
	 * @param entity
	 * @return
	 */
	<T> Set<T> loadPersistentSet(String setName, IPureEntity entity);

}
