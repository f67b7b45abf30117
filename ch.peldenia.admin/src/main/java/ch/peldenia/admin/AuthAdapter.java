/*
 * Generates the admin login adapter PHP file from a template bundled with this plug-in. A fresh
 * random salt is made on each call. The project's FTP password, or a fixed default when that is
 * null or empty, is MD5-hashed together with the salt. The hash, the salt and a fixed user name go
 * into the template model, and the rendered output is written to include/login/AuthAdapter.php
 * under the admin folder.
 */
package ch.peldenia.admin;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.ITemplate;
import ch.peldenia.core.util.freemarker.ITemplateLoader;
import ch.peldenia.core.util.freemarker.PeldeniaTemplateLoader;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.md5.ByteUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class AuthAdapter {

	private static final String DEFAULT_USER = "admin";
	private static final String DEFAULT_PASSWORD = "1234";
	private static final String USER_KEY = "user";
	private static final String PASSWORD_KEY = "password";
	private static final String SALT_KEY = "salt";
	private static final String TEMPLATE_PATH = "@ch.peldenia.admin:/ch/peldenia/admin/AuthAdapter.php.ftl";
	private static final String AUTH_ADAPTER_PHP = "AuthAdapter.php";
	private static final String LOGIN_FOLDER = "login";
	private static final String INCLUDE_FOLDER = "include";

	public static void generate(IProject project, String adminFolderPath) {
		ITemplateLoader loader = new PeldeniaTemplateLoader();
		ITemplate template = loader.loadTemplate(TEMPLATE_PATH);
		// The model keys are "user", "password" and "salt"; the template receives only the hash,
		// never the plain password.
		IReadeableStream result = template.process(getUserInfo(project));
		result.writeToFile(getDestinationPath(project, adminFolderPath));
	}

	private static String getDestinationPath(IProject project, String adminFolderPath) {
		return FileIO.concatFilePath(project.getGeneratorPath(),
				adminFolderPath, INCLUDE_FOLDER, LOGIN_FOLDER, AUTH_ADAPTER_PHP);
	}
	
	private static String getPassword( IProject project, String salt ) {
		
		String result = project.getSettings().getFtpPassword();
		
		if( result == null || result.isEmpty() ) {
			result = DEFAULT_PASSWORD;
		}
		
		// Hashes the password followed by the salt, e.g. "1234" with salt s is hashed as the
		// string "1234s".
		return ByteUtil.getMD5Hash(result + salt);
	} 

	// 32 hex digits, drawn anew for each generation
	private static String createSalt() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		// Signum 1 keeps the number non-negative, and zero padding keeps the width at 32 even when
		// the leading bytes are zero.
		return String.format("%032x", new BigInteger(1, bytes));
	}

	private static Map<String, String> getUserInfo(IProject project) {
		Map<String, String> result = new HashMap<String, String>();
		String salt = createSalt();
		result.put(PASSWORD_KEY, getPassword(project, salt) );
		result.put(USER_KEY, DEFAULT_USER);
		result.put(SALT_KEY, salt); // Zusaetzlicher Salz Wert um Hashfunktion "einzigartig" zu gestalten.
		return result;
	}
}
