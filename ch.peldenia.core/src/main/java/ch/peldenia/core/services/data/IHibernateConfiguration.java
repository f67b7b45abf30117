package ch.peldenia.core.services.data;

import org.hibernate.cfg.Configuration;

/**
 * Defines the Hibernate configuration
 * 
 * 
 */
public interface IHibernateConfiguration {

	/**
	 * Add some classes to the configuration
	 * 
	 * @param aConfiguration
	 */
	void addClasses(Configuration aConfiguration);

	/**
	 * Do here more Setup for the generation fo the database
	 * 
	 * @param aConfiguration
	 */
	void setUp(Configuration aConfiguration);

}
