/*
 * Deploys the PHP support files that the access paragraph uses during generation. Two file bundles
 * go through the file bundle service: the access classes into /_php/Classes/Access and the util
 * classes into /_php/Classes. After that, the Zend session, ACL, auth, db and log parts are
 * deployed through ZendUtil.
 */
package ch.peldenia.access.paragraph.core.internal;

import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;

public final class AccessUtil {
	
	/**
	 * Bundle id of the access PHP code; deployAccessBundles pairs each id with its target folder.
	 */
	private static String FILE_BUNDLE_ID = "accessPhpCode";
	
	private static final String PHP_ACCESS_FOLDER = "/_php/Classes/Access";
	private static final String PHP_CLASSES_FOLDER = "/_php/Classes";
	private static final String PHP_UTIL_ID = "phpUtil";
	

	public static void deployBundles() {
		deployAccessBundles();
		deployZendBundles();
	}

	private static void deployAccessBundles() {
		IFileBundleService service = InjectorProvider.getInstance(IFileBundleService.class);
		deployFileBundle(service, FILE_BUNDLE_ID, PHP_ACCESS_FOLDER);
		deployFileBundle(service, PHP_UTIL_ID, PHP_CLASSES_FOLDER);
	}

	private static void deployFileBundle(IFileBundleService service, String id, String location) {
		FileBundle bundle = new FileBundle(id, location);
		service.deploy(bundle);
	}
	
	private static void deployZendBundles() {
		ZendUtil.zendSession();
		ZendUtil.zendAcl();
		ZendUtil.zendAuth();
		ZendUtil.zendDb();
		ZendUtil.zendLog();		
	}
	
	/**
	 * Static helper only, so no instances are made.
	 */
	private AccessUtil() {
	}

}
