package org.hibernate.dialect;

/**
 * The project's dialect for Hibernate 3 on H2, named by H2Config.
 */
public class WeblicaH2Dialect extends H2Dialect {
}
