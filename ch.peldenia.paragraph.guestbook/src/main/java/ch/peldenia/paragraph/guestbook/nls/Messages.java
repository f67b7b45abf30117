/*
 * Localized guestbook strings as static fields of an Eclipse NLS class. The static initializer has
 * CustomNLS load the bundle named by BUNDLE_NAME into these fields, so a field is set only if the
 * bundle has a key that matches its name.
 */
package ch.peldenia.paragraph.guestbook.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the resource bundle whose keys fill the fields below.
     */
    private static final String BUNDLE_NAME = "ch.peldenia.paragraph.guestbook.nls.I18n";//$NON-NLS-1$

    public static String guestbook0;

    public static String guestbook1;

    public static String guestbook10;

    public static String guestbook11;

    public static String guestbook12;

    public static String guestbook13;

    public static String guestbook14;

    public static String guestbook15;

    public static String guestbook16;

    public static String guestbook17;

    public static String guestbook18;

    public static String guestbook19;

    public static String guestbook2;

    public static String guestbook20;

    public static String guestbook21;

    public static String guestbook25;

    public static String guestbook26;

    public static String guestbook27;

    public static String guestbook28;

    public static String guestbook3;

    public static String guestbook4;

    public static String guestbook5;

    public static String guestbook6;

    public static String guestbook7;

    public static String guestbook8;

    public static String guestbook9;

    static {
        // initialize resource bundle
        CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is used only through its static fields.
     */
    private Messages() {

    }

}
