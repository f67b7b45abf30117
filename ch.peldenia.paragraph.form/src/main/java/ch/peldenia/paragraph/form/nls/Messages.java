/*
 * Declares the translated texts of the form paragraph as public static String fields read by the
 * form property pages, for example form87 and form91 in the email copy settings. The fields are
 * not filled by their declarations; a static initializer runs once, when the class is first used,
 * and passes the bundle name and this class to CustomNLS.initializeMessages. Code reads the fields
 * directly, and the class is never instantiated.
 */
package ch.peldenia.paragraph.form.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the resource bundle handed to CustomNLS; it names the bundle and is not a file
	 * path.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.form.nls.I18n"; //$NON-NLS-1$

	/**
	 * Under the Eclipse NLS convention this class extends, each field is matched by name to a key
	 * in the bundle, so renaming a field also means renaming its key. The numbering has gaps and
	 * is not in order.
	 */
	public static String		form100;
	public static String		form101;
	public static String		form102;
	public static String		form103;
	public static String		form104;
	public static String		form2;
	public static String		form3;
	public static String		form4;
	public static String		form5;
	public static String		form6;
	public static String		form7;
	public static String		form8;
	public static String		form10;
	public static String		form11;
	public static String		form12;
	public static String		form13;

	public static String form17;

	public static String form18;
	public static String	form19;
	public static String	form21;
	public static String	form23;
	public static String	form24;
	public static String	form26;
	public static String	form31;
	public static String form37;
	public static String form38;
	public static String form39;
	public static String form40;
	public static String	form41;
	
	public static String	form47;
	
	public static String	form51;
	
	public static String	form52;
	
	public static String	form55;
	public static String	form56;
	public static String form57;
	public static String form58;
	public static String form59;
	public static String	form60;
	public static String form61;
	public static String form62;
	public static String form63;
	public static String form64;
	public static String	form66;
	public static String	form67;
	public static String	form68;
	public static String	form69;
	public static String	form70;
	public static String	form71;
	public static String	form74;
	public static String	form75;	
	public static String	form76;	
	public static String	form77;
	public static String	form78;	
	public static String	form79;	
	public static String	form80;
	public static String	form81;
	public static String	form82;
	public static String form83;
	
	public static String	form84;
	
	public static String	form85;
	
	public static String	form86;
	
	public static String	form87;
	
	public static String	form88;
		
	public static String	form89;
	
	public static String	form90;
	public static String	form91;
	public static String	form92;
	public static String	form93;
	public static String	form94;
	public static String	form95;
	public static String	form96;
	public static String	form97;
	public static String	form98;
	public static String	form99;
	public static String form105;



	
	static {
		// initialize resource bundle
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that the texts are reached only through the static fields.
	 */
	private Messages() {
	}
}
