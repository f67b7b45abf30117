/*
 * Localized strings for the image paragraph bundle: the static block has Eclipse NLS fill each
 * public static String field from the I18n entry of the same name.
 */
package ch.peldenia.paragraph.image.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "ch.peldenia.paragraph.image.nls.I18n"; //$NON-NLS-1$

    public static String image5;
    public static String ImageParagraphProperties_0;
    public static String img0;
    public static String img1;
    public static String img2;
    public static String img3;
    public static String img4;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, since only the static fields are used.
     */
    private Messages() {}
}
