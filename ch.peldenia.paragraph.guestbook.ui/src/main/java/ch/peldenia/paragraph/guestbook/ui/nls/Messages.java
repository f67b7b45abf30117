/*
 * Holds the guestbook UI's text strings as public static fields, and passes the bundle name with
 * this class to CustomNLS in a static initializer that runs when the class is first loaded.
 */
package ch.peldenia.paragraph.guestbook.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Dotted base name of the resource bundle handed to CustomNLS.
     */
    private static final String BUNDLE_NAME = "ch.peldenia.paragraph.guestbook.ui.nls.I18n"; //$NON-NLS-1$

    public static String guestbook_ui0;
    public static String guestbook_ui1;
    public static String guestbook_ui2;
    public static String guestbook_ui3;
    public static String guestbook_ui4;
    public static String guestbook_ui6;
    public static String guestbook_ui9;
    public static String guestbook_ui10;
    public static String guestbook_ui11;
    public static String guestbook_ui12;
    public static String guestbook_ui13;
    
    static {
        // initialize resource bundle
        CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is used only through its static fields.
     */
    private Messages() {
    }
    
}
