/*
 * Provides the localized UI strings of the text paragraph plug-in as public static String fields.
 * The static initializer passes the bundle name and this class to CustomNLS.initializeMessages
 * when the class loads. Callers then read the fields directly, with no lookup call.
 */
package ch.peldenia.paragraph.text.ui.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    /**
     * The base name of the resource bundle whose entries fill the fields below. Renaming or moving
     * the bundle requires changing this constant.
     */
    private static final String BUNDLE_NAME = "ch.peldenia.paragraph.text.ui.nls.I18n"; //$NON-NLS-1$
    
    /**
     * Each public static String field is filled from the bundle during class initialization, so
     * adding a text requires both a field here and a matching bundle entry.
     */
    public static String txt_ui_acc0;

	public static String txt_ui_acc1;

	public static String txt_ui_acc2;

	public static String txt_ui_acc3;

	public static String txt_ui0;

	public static String txt_ui1;

	public static String txt_ui100;

	public static String txt_ui101;

	public static String txt_ui102;

	public static String txt_ui103;

	public static String txt_ui104;

	public static String txt_ui105;

	public static String txt_ui106;

	public static String txt_ui107;

	public static String txt_ui108;

	public static String txt_ui109;

	public static String txt_ui110;

	public static String txt_ui111;

	public static String txt_ui112;

	public static String txt_ui113;

	public static String txt_ui115;

	public static String txt_ui8;

	public static String txt_ui10;

	public static String txt_ui12;

	public static String txt_ui13;

	public static String txt_ui14;

	public static String txt_ui15;

	public static String txt_ui16;

	public static String txt_ui17;

	public static String txt_ui18;

	public static String txt_ui19;

	public static String txt_ui2;

	public static String txt_ui20;

	public static String txt_ui21;

	public static String txt_ui22;

	public static String txt_ui23;

	public static String txt_ui24;

	public static String txt_ui25;

	public static String txt_ui26;

	public static String txt_ui27;

	public static String txt_ui28;

	public static String txt_ui29;

	public static String txt_ui3;

	public static String txt_ui30;

	public static String txt_ui31;

	public static String txt_ui32;

	public static String txt_ui33;

	public static String txt_ui34;

	public static String txt_ui35;

	public static String txt_ui36;

	public static String txt_ui37;

	public static String txt_ui38;

	public static String txt_ui39;

	public static String txt_ui4;

	public static String txt_ui40;

	public static String txt_ui41;

	public static String txt_ui42;

	public static String txt_ui43;

	public static String txt_ui44;

	public static String txt_ui45;

	public static String txt_ui46;

	public static String txt_ui47;

	public static String txt_ui48;

	public static String txt_ui49;

	public static String txt_ui5;

	public static String txt_ui50;

	public static String txt_ui51;

	public static String txt_ui52;

	public static String txt_ui53;

	public static String txt_ui54;

	public static String txt_ui55;

	public static String txt_ui56;

	public static String txt_ui57;

	public static String txt_ui58;

	public static String txt_ui59;

	public static String txt_ui6;

	public static String txt_ui60;

	public static String txt_ui61;

	public static String txt_ui62;

	public static String txt_ui63;

	public static String txt_ui64;

	public static String txt_ui65;

	public static String txt_ui66;

	public static String txt_ui67;

	public static String txt_ui68;

	public static String txt_ui69;

	public static String txt_ui7;

	public static String txt_ui70;

	public static String txt_ui71;

	public static String txt_ui72;

	public static String txt_ui73;

	public static String txt_ui74;

	public static String txt_ui75;

	public static String txt_ui76;

	public static String txt_ui77;

	public static String txt_ui78;

	public static String txt_ui80;

	public static String txt_ui81;

	public static String txt_ui82;

	public static String txt_ui83;

	public static String txt_ui84;

	public static String txt_ui85;

	public static String txt_ui86;

	public static String txt_ui87;

	public static String txt_ui88;

	public static String txt_ui89;

	public static String txt_ui9;

	public static String txt_ui90;

	public static String txt_ui91;

	public static String txt_ui92;

	public static String txt_ui93;

	public static String txt_ui94;

	public static String txt_ui95;

	public static String txt_ui96;

	public static String txt_ui97;

	public static String txt_ui98;

	public static String txt_ui99;

    static {
        // initialize resource bundle
        CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is used only through its static fields and is never instantiated.
     */
    private Messages() {
    }
}
