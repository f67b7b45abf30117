/*
 * Deploys the file bundles the admin panel depends on through the injected file bundle service.
 * The admin PHP code goes into the given admin folder, followed by the Zend auth, database and
 * session modules and the environment constants. The guestbook, hitcount, PHP utility and
 * Prototype script bundles then go to fixed paths.
 */
package ch.peldenia.admin;

import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.javascript.JSFileBundles;
import ch.peldenia.paragraph.guestbook.generate.EnvironmentConstants;

public final class FileBundleDeployer {

	public static void deploy(String adminFolderPath) {
		deployFileBundles(adminFolderPath);
	}	
	
	private static void deployFileBundle(String id, String location) {
		IFileBundleService fileBundleService = InjectorProvider
				.getInstance(IFileBundleService.class);	
		FileBundle bundle = new FileBundle(id, location);
		fileBundleService.deploy(bundle);		
	}
	
	private static void deployFileBundles(String adminFolderPath) {
		// Only this bundle follows the caller's folder; every other bundle goes to a fixed path.
		FileBundleDeployer.deployFileBundle(
				"adminPhpCode",
				adminFolderPath);

		ZendUtil.zendAuth();
		ZendUtil.zendDb();
		ZendUtil.zendSession();
		EnvironmentConstants.generate();

		FileBundleDeployer.deployFileBundle(
				"guestbook",
				"/_php/Classes/Paragraphs/Guestbook/");

		FileBundleDeployer.deployFileBundle(
				"hitcount",
				"/_php/Classes/Paragraphs/Hitcount/");
		
		FileBundleDeployer.deployFileBundle(
				"phpUtil",
				"/_php/Classes");
		
		FileBundleDeployer.deployFileBundle(
				JSFileBundles.PROTOTYPE,
				JSFileBundles.PROTOTYPE_PATH);
	}
}
