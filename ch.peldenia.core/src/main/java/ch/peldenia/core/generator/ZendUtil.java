/*
 * Deploys PHP Zend library bundles through the injected IFileBundleService. Each public method
 * first deploys the shared root bundle at "/_php/Zend" and then its own subdirectory bundle. Some
 * methods call other methods first to deploy the bundles they depend on, so the root bundle is
 * deployed again on each nested call.
 */
package ch.peldenia.core.generator;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;

/**
 *
 * A util class for zend bundles.
 *
 */
@SuppressWarnings("nls")
public final class ZendUtil {

    public static final void zendAcl() {
        deployRootFiles();
        deploy("zendAcl", "/_php/Zend/Acl");
    }

    public static final void zendAuth() {
        deployRootFiles();
        deploy("zendAuth", "/_php/Zend/Auth");
    }

    public static final void zendConfig() {
        deployRootFiles();
        deploy("zendConfig", "/_php/Zend/Config");
    }

    public static void zendController() {
        deployRootFiles();
        // deployHelper("Controller") builds id "zendController" and location
        // "/_php/Zend/Controller", the same pattern the explicit deploy calls use.
        deployHelper("Controller");
    }

    public static final void zendDb() {
        deployRootFiles();
        // The Config bundle is deployed before Db.
        zendConfig();
        deploy("zendDb", "/_php/Zend/Db");
    }

    public static void zendForm() {
        deployRootFiles();
        // Form's dependencies are deployed one by one, each repeating the root deploy, and the
        // Form bundle itself comes last.
        zendValidate();
        zendLoader();
        zendController();
        zendConfig();
        zendView();
        zendFilter();
        zendLocale();
        deploy("zendForm", "/_php/Zend/Form");
    }

    public static final void zendHttp() {
        deployRootFiles();
        deploy("zendHttp", "/_php/Zend/Http");
    }

    public static final void zendLoader() {
        deployRootFiles();
        deploy("zendLoader", "/_php/Zend/Loader");
    }

    public static final void zendLog() {
        deployRootFiles();
        deploy("zendLog", "/_php/Zend/Log");
    }

    public static final void zendMail() {
        deployRootFiles();
        // Mime and Validate are deployed before the Mail bundle.
        zendMime();
        zendValidate();
        deploy("zendMail", "/_php/Zend/Mail");
    }

    public static final void zendMime() {
        deployRootFiles();
        deploy("zendMime", "/_php/Zend/Mime");
    }

    public static void zendSearch() {
        deployRootFiles();
        deploy("zendSearch", "/_php/Zend/Search");

    }

    public static final void zendSession() {
        deployRootFiles();
        deploy("zendSession", "/_php/Zend/Session");
    }

    public static void zendValidate() {
        deployRootFiles();
        deploy("zendValidate", "/_php/Zend/Validate");
    }

    private static final void deploy(String id, String location) {
        // The service is fetched from the injector on every call, and a new FileBundle is built
        // from the id and location.
        IFileBundleService fileBundleService = InjectorProvider.getInstance(IFileBundleService.class);
        FileBundle fileBundle = new FileBundle(id, location);
        fileBundleService.deploy(fileBundle);
    }

    private static void deployHelper(final String bundleName) {
        deploy("zend" + bundleName, "/_php/Zend/" + bundleName);
    }

    /**
     * Every public method calls this before its own bundle.
     */
    private static final void deployRootFiles() {
        deploy("zendRootFiles", "/_php/Zend");
    }

    private static void zendFilter() {
        deployRootFiles();
        deployHelper("Filter");
    }

    private static void zendLocale() {
        deployRootFiles();
        deployHelper("Locale");
    }

    private static void zendView() {
        deployRootFiles();
        deployHelper("View");
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private ZendUtil() {
    }
}
