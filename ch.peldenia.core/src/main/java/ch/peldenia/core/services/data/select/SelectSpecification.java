/*
 * Base for specifications that need no post-build query changes, so subclasses supply only the
 * HQL.
 */
package ch.peldenia.core.services.data.select;

import org.hibernate.Query;

public abstract class SelectSpecification implements ISelectSpecification {

	@Override
	public void postQuerybuild(final Query query) {

	}

}
