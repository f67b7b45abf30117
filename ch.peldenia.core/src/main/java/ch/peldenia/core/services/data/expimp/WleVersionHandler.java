package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.migration.Version;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.util.assertion.PeldeniaUIException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class WleVersionHandler {

	private static final String VERSION_PROPERTIES = "version.properties"; //$NON-NLS-1$
	private static final String VERSION_LT_3_6_0 = "< 3.6.0"; //$NON-NLS-1$
	protected static final String VERSION = "ExportVersion"; //$NON-NLS-1$

	/**
	 * Only checks that version.properties exists and can be read; if it is missing or unreadable,
	 * the export counts as older than 3.6.0 and PeldeniaUIException is thrown.
	 */
	public static void checkVersionInfo(File path){
		File versionFile = new File(path.getAbsolutePath() + File.separator + VERSION_PROPERTIES);
		Properties properties = new Properties();
		try {
			FileInputStream in = new FileInputStream(versionFile);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			//don't freak out we should not support imports of such old version
			versionNotSupported(VERSION_LT_3_6_0);
		}
	}

	/**
	 * Stores the running version under the ExportVersion key in version.properties inside path,
	 * overwriting any existing file.
	 */
	public static void writeVersionInfo(File path) throws IOException{
		String version = VersionUtil.getPeldeniaVersionAsString();
		Properties properties = new Properties();
		properties.put(VERSION, version);
		File versionFile = new File(path.getAbsolutePath() + File.separator + VERSION_PROPERTIES);
		FileOutputStream out = new FileOutputStream(versionFile);
		try {
			properties.store(out, "Auto-created by peldenia page export - do not alter"); //$NON-NLS-1$
		}finally {
			out.close();
		}
	}

	/**
	 * Import is allowed only for file versions from 3.6.0 up to the running version, with both
	 * ends included.
	 */
	private static boolean canImport(Version currentPeldeniaVersion, Version importFileVersion){
		if (!importFileVersion.isEqualOrGreaterThan(new Version(3, 6, 0))) {
			//nope - can not be imported
			return false;
		}

		if (!currentPeldeniaVersion.isEqualOrGreaterThan(importFileVersion)) {
			//user can not import files from a newer version to an older peldenia version
			return false;
		}
		return true;
	}

	private static void versionNotSupported(String exportFileVersion) {
		throw new PeldeniaUIException(Messages.e7 + exportFileVersion + Messages.e8);
    }
}
