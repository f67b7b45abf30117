package ch.peldenia.util.eclipse;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.path.PathFactory;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;

public final class EclipseUtil {

	/**
	 * Finds the file of the locale in the plug-in (and its fragments), as resource bundles do: for
	 * "I18n", ".properties" and de_CH it tries "I18n_de_CH.properties", "I18n_de.properties" and
	 * "I18n.properties".
	 * 
	 * @throws PeldeniaIOException
	 *             if none of them exists
	 */
	public static IPath loadLocaleFile(Bundle bundle, String baseName, String extension, Locale locale) {
		for (String candidate : getLocaleCandidates(baseName, extension, locale)) {
			URL url = bundle.getResource(candidate);
			if (url != null) {
				return PathFactory.createFromURL(url);
			}
		}
		throw new PeldeniaIOException("No " + baseName + extension + " in " + bundle.getSymbolicName());
	}

	/**
	 * @param relativePath
	 *            a path relative to the installation directory, with "/" or "\" as separators
	 * @return the absolute path of the file in the installation directory
	 * @throws IllegalStateException
	 *             if the installation is unknown or the file does not exist
	 */
	public static String getAbsolutePathInInstallationFor(String relativePath) {
		Location installLocation = Platform.getInstallLocation();
		Assert.assertStateNotNull(installLocation, "No installation location");
		URL installUrl = installLocation.getURL();
		Assert.assertStateNotNull(installUrl, "No installation location");
		String path = relativePath.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		File file = new File(new File(installUrl.getPath()), path);
		Assert.assertState(file.exists(), "Not found in the installation: ", file);
		return file.getAbsolutePath();
	}

	private static List<String> getLocaleCandidates(String baseName, String extension, Locale locale) {
		List<String> result = new ArrayList<String>();
		if (!locale.getLanguage().isEmpty()) {
			if (!locale.getCountry().isEmpty()) {
				result.add(baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() + extension);
			}
			result.add(baseName + "_" + locale.getLanguage() + extension);
		}
		result.add(baseName + extension);
		return result;
	}

	private EclipseUtil() {
	}

}
