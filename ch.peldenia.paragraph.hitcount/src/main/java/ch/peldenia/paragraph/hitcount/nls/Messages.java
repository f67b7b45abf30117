/*
 * Holds the hitcount paragraph's localized strings as public static fields, handing the bundle
 * name and this class to CustomNLS.initializeMessages in a static initializer so the fields are
 * set up when the class is first loaded.
 */
package ch.peldenia.paragraph.hitcount.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the resource bundle, following the Eclipse NLS convention where field names
	 * below act as keys.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.hitcount.nls.I18n";

	static {
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Each field matches a bundle key by name; hitcount4 is used as the text style label and
	 * hitcount35 as the alignment combo label.
	 */
	public static String hitcount1;
	public static String hitcount2;
	public static String hitcount3;
	public static String hitcount4;
	public static String hitcount5;
	public static String hitcount6;
	public static String hitcount7;
	public static String hitcount8;
	public static String hitcount9;
	public static String hitcount10;
	public static String hitcount11;
	public static String hitcount12;
	public static String hitcount14;
	public static String hitcount17;
	public static String hitcount18;
	public static String hitcount19;
	public static String hitcount20;
	public static String hitcount21;
	public static String hitcount22;
	public static String hitcount23;
	public static String hitcount24;
	public static String hitcount25;
	public static String hitcount26;
	public static String hitcount27;
	public static String hitcount28;
	public static String hitcount29;
	public static String hitcount30;
	public static String hitcount31;
	public static String hitcount32;
	public static String hitcount33;
	public static String hitcount34;
	public static String hitcount35;
	public static String hitcount36;

	/**
	 * Private so the class serves only as a holder of static fields.
	 */
	private Messages() {
	}

}
