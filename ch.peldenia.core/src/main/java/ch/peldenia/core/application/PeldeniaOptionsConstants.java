package ch.peldenia.core.application;

/**
 * These names, descriptions and defaults repeat the values in PeldeniaOptions, so a change must be
 * made in both places.
 */
class PeldeniaOptionsConstants {

	/**
	 * A long option is written as this prefix followed by the option name without it, for example
	 * --peldenia.test.
	 */
	public static final String PELDENIA_PREFIX = "--peldenia.";
	public static final String JAVA_PROPERTY = "-D";

	public static final String DB_CREATE = "peldenia.dbCreate";
	public static final String DB_CREATE_DESCRIPTION = "Gibt an, ob die DB neu erzeugt werden soll";
	public static final String DB_CREATE_DEFAULT = "false";
	public static final String DB_STARTUP = "peldenia.dbStartUp";
	public static final String DB_STARTUP_DESCRIPTION = "Der Zeitpunkt bei welchem die DB gestart werden soll: lzay oder startUp";
	public static final String DB_STARTUP_DEFAULT = "lazy";
	public static final String PROJECT_PATH = "peldenia.projectPath";
	public static final String PROJECT_PATH_DESC = "Der Pfad zur einem Peldenia Projekt";
	public static final String PROJECT_PATH_DEFAULT = "<none>";

	public static final String DB_UPDATE_SCHEMA = "peldenia.dbUpdateSchema";
	public static final String DB_UPDATE_SCHEMA_DESC = "peldenia.dbUpdateSchema";
	public static final String DB_UPDATE_SCHEMA_DB_DEFALT = "false";

	public static final String TEST_PELDENIA = "peldenia.test";
	public static final String TEST_PELDENIA_DESC = "Peldenia im Testmodus starten";
	public static final String TEST_PELDENIA_DEFAULT = "false";
}
