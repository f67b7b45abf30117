/*
 * Holds the plug-in's translatable texts. Loading the class runs NLS.initializeMessages, which
 * fills each public static String field from the I18n properties bundle entry whose key equals the
 * field name. Callers read the fields directly, for example Messages.pub_1, and never create an
 * instance.
 */
package ch.peldenia.publish.nls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static String pub_1;
	public static String pub_10;
	public static String pub_11;
	public static String pub_12;
	public static String pub_13;
	public static String pub_14;
	public static String pub_15;
	public static String pub_16;
	public static String pub_17;
	public static String pub_19;
	public static String pub_2;
	public static String pub_20;
	public static String pub_21;
	public static String pub_22;
	public static String pub_23;
	public static String pub_24;
	public static String pub_25;
	public static String pub_26;
	public static String pub_27;
	public static String pub_28;
	public static String pub_29;
	public static String pub_3;
	public static String pub_49;
	public static String pub_50;
	public static String pub_51;
	public static String pub_52;
	public static String pub_53;
	public static String pub_54;
	public static String pub_55;
	public static String pub_56;
	public static String pub_57;
	public static String pub_58;
	public static String pub_59;
	public static String pub_60;
	public static String pub_61;
	public static String pub_62;
	public static String pub_63;
	public static String pub_64;
	public static String pub_65;
	public static String pub_66;
	public static String pub_67;
	public static String pub_68;
	public static String pub_69;
	public static String pub_70;
	/**
	 * Bundle keys must match these names exactly, including the pup_ prefix; renaming a field
	 * without renaming its key leaves that field unresolved.
	 */
	public static String pup_30;
	public static String pup_31;
	public static String pup_32;
	public static String pup_33;
	public static String pup_34;
	public static String pub_35;
	public static String pub_36;
	public static String pub_37;
	public static String pub_38;
	public static String pub_39;
	public static String pub_40;
	public static String pub_41;
	public static String pub_42;
	public static String pub_43;
	public static String pub_5;
	public static String pub_6;
	public static String pub_7;
	public static String pub_71;
	public static String pub_72;
	public static String pub_73;
	public static String pub_8;
	public static String pub_9;
	public static String pup_44;
	public static String pup_45;
	public static String pup_46;
	public static String pup_47;
	public static String pup_48;
	/**
	 * Base name of the properties file in this package; NLS picks locale variants of it by the
	 * usual suffix rules.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.publish.nls.I18n"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private Messages() {
	}

}
