/*
 * Holds this plugin's localized strings in static fields. CustomNLS fills them from the bundle
 * named by BUNDLE_NAME when the class is loaded.
 */
package ch.peldenia.paragraph.pagecontents.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    public static String pagecontents_ui0;
    public static String pagecontents_ui1;
    public static String pagecontents_ui2;

    private static final String BUNDLE_NAME = "ch.peldenia.paragraph.pagecontents.ui.nls.I18n"; //$NON-NLS-1$

    static {
        CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    // Verhindern das die Klasse instanziiert wird

    private Messages() {
    }
}
