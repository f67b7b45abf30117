package ch.peldenia.util;

import java.net.URL;
import java.util.Locale;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.path.PathFactory;

/**
 * Helpers around the locale the application runs in.
 */
public final class LocaleUtil {

	private LocaleUtil() {
	}

	/**
	 * @return the locale the application runs in
	 */
	public static Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * @return <code>true</code> if the default locale has the given language, e.g. "de"
	 */
	public static boolean isDefaultLanguage(String language) {
		return Locale.getDefault().getLanguage().equals(language);
	}

	/**
	 * Finds the file for the locale among the resources beside the class, as resource bundles do:
	 * for "design", ".properties" and de_CH it tries design_de_CH.properties, design_de.properties
	 * and design.properties.
	 * 
	 * @return the path of the first file found
	 */
	public static IPath loadLocaleFile(Class<?> clazz, String baseName, String extension, Locale locale) {
		String[] candidates = { baseName + '_' + locale.getLanguage() + '_' + locale.getCountry(),
				baseName + '_' + locale.getLanguage(), baseName };
		for (String candidate : candidates) {
			URL url = clazz.getResource(candidate + extension);
			if (url != null) {
				return PathFactory.createFromURL(url);
			}
		}
		Assert.failState("No file " + baseName + extension + " for " + locale + " beside " + clazz.getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return null;
	}

}
