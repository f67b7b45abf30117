/*
 * Holds localized strings as public static fields, filled once at class load by handing the bundle
 * name and this class to CustomNLS.initializeMessages.
 */
package ch.peldenia.paragraph.text.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    public static String txt0;
    public static String txt1;
    public static String txt2;
    public static String txt3;
    public static String txt4;
    public static String txt5;
    public static String txt6;

    private static final String BUNDLE_NAME = "ch.peldenia.paragraph.text.nls.I18n"; //$NON-NLS-1$

    static {
        // initialize resource bundle
        CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);

    }

    /**
     * Private, since the class only holds static strings.
     */
    private Messages() {
    }
}
