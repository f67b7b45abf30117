package ch.peldenia.core.application;

/**
 * This class stores global environment properties during runtime. They can
 * be set once at startup and queried after that.
 */
public class ApplicationEnvironmentSettings 
{
    public static boolean DB_UPDATE_SCHEMA;
    public static boolean DB_RECREATE;
    public static String DB_START_UP;
    public static String PROJECT_PATH;
    public static boolean TEST_PELDENIA;
    public static boolean SHOW_PROJECT_DIALOG;

    /**
     * Sets the database startup setting.
     *  
     * @param startup - database startup
     */
    public static void setDbStartUp(String startup)
    {
        // The value is stored exactly as given, with no parsing.
        DB_START_UP = startup;
    }

    /**
     * Sets whether the database schema is updated.
     *  
     * @param updateFlag
     *            "true" to update the schema
     */
    public static void setDbUpdateSchema(String updateFlag)
    {
        // Boolean.parseBoolean yields true only for "true" in any letter case. Null and any other
        // text give false.
        DB_UPDATE_SCHEMA = Boolean.parseBoolean(updateFlag);
    }

    /**
     * Sets the project path. The value "&lt;none&gt;" requests the project
     * dialog instead.
     *  
     * @param projectPath
     *            the project path
     */
    public static void setProjectPath(String projectPath)
    {
        if(projectPath.equals("<none>")) {
            SHOW_PROJECT_DIALOG = true;
            return;
        }
        SHOW_PROJECT_DIALOG = false;
        PROJECT_PATH = projectPath;
    }

    /**
     * Sets whether the database is recreated.
     *  
     * @param reCreate
     *            "true" to recreate the database
     */
    public static void setReCreateDb(String reCreate)
    {
        DB_RECREATE = Boolean.parseBoolean(reCreate);
    }

    /**
     * Sets the peldenia test flag.
     *  
     * @param peldeniaTest
     *            "true" to enable the test mode
     */
    public static void setPeldeniaTest(String peldeniaTest)
    {
        TEST_PELDENIA = Boolean.parseBoolean(peldeniaTest);
    }
}
