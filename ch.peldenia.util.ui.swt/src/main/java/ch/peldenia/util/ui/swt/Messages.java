package ch.peldenia.util.ui.swt;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Retrieves i18n messages.
 * 
 */
public class Messages {

    private static final String BUNDLE_NAME = "ch.peldenia.util.ui.I18n";//$NON-NLS-1$

    /**
     * The bundle is loaded at class initialisation. If it is missing, the first use of this class
     * fails with MissingResourceException.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * Gets a string from the bundle.
     * 
     * @param key
     *            the key
     * @return the string or "!key!" if it was not found.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key is shown marked instead of throwing, so "DialogUtil.0" appears as
            // "!DialogUtil.0!".
            return '!' + key + '!';
        }
    }
}
