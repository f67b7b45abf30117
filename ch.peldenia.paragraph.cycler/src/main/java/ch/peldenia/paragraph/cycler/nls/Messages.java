/*
 * Holds localized message strings as public static fields, filled once at class load from the
 * resource bundle named by BUNDLE_NAME.
 */
package ch.peldenia.paragraph.cycler.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

public class Messages 
	extends NLS 
{
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.cycler.nls.I18n"; //$NON-NLS-1$
	
	static {
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
		}

	/**
	 * Private so the class cannot be instantiated; callers only read its static strings.
	 */
	private Messages() {
		}
	
	public static String cycler0;
	public static String cycler1;
	public static String cycler4;
	public static String cycler5;
	public static String cycler6;
	public static String cycler7;
	public static String cycler8;
	public static String cycler9;
	public static String cycler10;
	public static String cycler11;
	}
