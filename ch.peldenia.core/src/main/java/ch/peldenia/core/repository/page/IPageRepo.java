/*
 * Declares the page repository contract, adding one query for every page and one for pages still
 * alive.
 */
package ch.peldenia.core.repository.page;

import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.repository.IRepository;

import java.util.Collection;
import java.util.List;

public interface IPageRepo extends IRepository<IPage> {

	public abstract Collection<IPage> selectAllPages();

	public abstract List<IPage> selectAllAlivePages();

}
