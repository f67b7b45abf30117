/*
 * Contract for a select specification: supplies HQL text plus a hook to adjust the built Hibernate
 * query.
 */
package ch.peldenia.core.services.data.select;

import org.hibernate.Query;

public interface ISelectSpecification {

	String getAsHQL();

	void postQuerybuild(Query query);

}
