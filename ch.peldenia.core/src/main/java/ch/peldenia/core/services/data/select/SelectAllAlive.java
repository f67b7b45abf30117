/*
 * Builds HQL that selects every row of one entity whose state equals the alive constant, with no
 * post-build step.
 */
package ch.peldenia.core.services.data.select;

import ch.peldenia.core.services.data.IDataService;

import org.hibernate.Query;

public class SelectAllAlive implements ISelectSpecification {

	private final String fSimpleName;

	/**
	 * Uses the class's simple name, so the package qualification is dropped.
	 */
	public SelectAllAlive(final Class<?> clazz) {
		this(clazz.getSimpleName());
	}

	public SelectAllAlive(final String simpleName) {
		fSimpleName = simpleName;
	}

	@Override
	public String getAsHQL() {
		// For a class named Book this yields "from Book where state=" followed by the alive
		// constant.
		return new StringBuilder("from ").append(fSimpleName).append(" where state=").append(IDataService.STATE_ALIVE).toString();
	}

	@Override
	public void postQuerybuild(final Query query) {
	}

}
