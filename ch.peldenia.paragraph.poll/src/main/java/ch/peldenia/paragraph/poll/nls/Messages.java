/*
 * Holds the poll paragraph's texts in the public static fields poll0 to poll43. The static block
 * fills them from the I18n bundle by field name through CustomNLS, so the bundle's keys must match
 * the field names. Other classes read the fields directly; VotingStyle, for example, takes poll4
 * and poll5 as its labels.
 */
package ch.peldenia.paragraph.poll.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the poll paragraph, filled from the I18n bundle beside this class by field name.
 */
public class Messages extends NLS {

	/**
	 * The bundle's base name, which puts the bundle in this class's package.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.poll.nls.I18n"; //$NON-NLS-1$

	/**
	 * A field holds its text only after the static block has run, and the first access to the
	 * class triggers that block.
	 */
	public static String poll0;
	public static String poll1;
	public static String poll2;
	public static String poll3;
	public static String poll4;
	public static String poll5;
	public static String poll6;
	public static String poll7;
	public static String poll8;
	public static String poll9;
	public static String poll10;
	public static String poll11;
	public static String poll12;
	public static String poll13;
	public static String poll14;
	public static String poll15;
	public static String poll16;
	public static String poll17;
	public static String poll18;
	public static String poll19;
	public static String poll20;
	public static String poll21;
	public static String poll22;
	public static String poll23;
	public static String poll24;
	public static String poll25;
	public static String poll26;
	public static String poll27;
	public static String poll28;
	public static String poll29;
	public static String poll30;
	public static String poll31;
	public static String poll32;
	public static String poll33;
	public static String poll34;
	public static String poll35;
	public static String poll36;
	public static String poll37;
	public static String poll38;
	public static String poll39;
	public static String poll40;
	public static String poll41;
	public static String poll42;
	public static String poll43;

	static {
		// Runs when the class is initialised, so the fields are filled before any caller outside
		// the class can read them.
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The class is used only through its static fields, and the private constructor keeps it from
	 * being instantiated.
	 */
	private Messages() {
	}
}
