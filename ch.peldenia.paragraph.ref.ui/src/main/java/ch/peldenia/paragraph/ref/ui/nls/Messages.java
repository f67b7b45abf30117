/*
 * Holds the localized texts of the reference paragraph UI; the static block fills each public
 * field from the I18n bundle when the class loads.
 */
package ch.peldenia.paragraph.ref.ui.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS  {
    private static final String BUNDLE_NAME = "ch.peldenia.paragraph.ref.ui.nls.I18n"; //$NON-NLS-1$

    public static String ref0;
    public static String ref1;
    public static String ref2;
    public static String ref3;
    public static String ref4;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}
}
