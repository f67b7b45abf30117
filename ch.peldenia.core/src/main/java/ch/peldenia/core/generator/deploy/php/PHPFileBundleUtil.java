/*
 * Deploys PHP file bundles through the IFileBundleService obtained from InjectorProvider, each
 * followed by a fixed series of ZendUtil calls. deployAccessBundles deploys the access bundle into
 * /_php/Classes/Access, then calls the session, ACL, auth, db and log steps. deployUtil deploys
 * the phpUtil bundle into /_php/Classes, then calls session, db and log. deploySession only
 * delegates to deployUtil. The private constructor keeps the class static-only.
 */
package ch.peldenia.core.generator.deploy.php;

import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;

public final class PHPFileBundleUtil {

  private static String FILE_BUNDLE_ID = "accessPhpCode";
  private static final String PHP_ACCESS_FOLDER = "/_php/Classes/Access";
  private static final String PHP_CLASSES_FOLDER = "/_php/Classes";
  private static final String PHP_UTIL_ID = "phpUtil";

  public static void deployAccessBundles() {
    IFileBundleService service = InjectorProvider.getInstance(IFileBundleService.class);
    PHPFileBundleUtil.deployFileBundle(service, FILE_BUNDLE_ID,
        PHP_ACCESS_FOLDER);
    ZendUtil.zendSession();
    ZendUtil.zendAcl();
    ZendUtil.zendAuth();
    ZendUtil.zendDb();
    ZendUtil.zendLog();
  }

  /**
   * Does exactly what deployUtil does, including the db and log steps.
   */
  public static void deploySession() {
    PHPFileBundleUtil.deployUtil();
  }

  public static void deployUtil() {
    IFileBundleService service = InjectorProvider.getInstance(IFileBundleService.class);
    PHPFileBundleUtil.deployFileBundle(service, PHP_UTIL_ID, PHP_CLASSES_FOLDER);
    ZendUtil.zendSession();
    ZendUtil.zendDb();
    ZendUtil.zendLog();
  }

  private static void deployFileBundle(IFileBundleService service,
      String id, String location) {
    FileBundle bundle = new FileBundle(id, location);
    service.deploy(bundle);
  }

  private PHPFileBundleUtil() {
  };

}
