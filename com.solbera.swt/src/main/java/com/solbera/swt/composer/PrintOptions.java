package com.solbera.swt.composer;

/**
 * Attributes for page setup and printing of an SWT HyperComposer. For a
 * description of the attribute fields, please consult a related resource on
 * nsPrintOptions in Mozilla.
 * 
 */
public class PrintOptions {
	/**
	 * tag for placing page number in header or footer string.
	 */
	public static final String PAGE_TAG = "&P"; //$NON-NLS-1$
	/**
	 * tag for placing page number of total pages in header or footer string.
	 */
	public static final String PAGE_OF_TOTAL_TAG = "&PT"; //$NON-NLS-1$
	/**
	 * tag for placing date and time in header or footer string.
	 */
	public static final String DATETIME_TAG = "&D"; //$NON-NLS-1$
	/**
	 * tag for placing document URL in header or footer string.
	 */
	public static final String DOCUMENT_TAG = "&U"; //$NON-NLS-1$
	/**
	 * Separator used in header/footer string for separating text in left, right
	 * and centered positions.
	 */
	public static final String SEPARATOR = "\t"; //$NON-NLS-1$

	/**
	 * String used with Page 1 Header or Footer text and having TAGS and
	 * SEPARATOR string embedded in the string. This has no effect if null
	 * string
	 * 
	 * @see PrintOptions#PAGE_TAG
	 * @see PrintOptions#PAGE_OF_TOTAL_TAG
	 * @see PrintOptions#DATETIME_TAG
	 * @see PrintOptions#DOCUMENT_TAG
	 * @see PrintOptions#SEPARATOR
	 */
	public String header = null;

	/**
	 * String used with Page 1 Header or Footer text and having TAGS and
	 * SEPARATOR string embedded in the string. This has no effect if null
	 * string
	 * 
	 * @see PrintOptions#PAGE_TAG
	 * @see PrintOptions#PAGE_OF_TOTAL_TAG
	 * @see PrintOptions#DATETIME_TAG
	 * @see PrintOptions#DOCUMENT_TAG
	 * @see PrintOptions#SEPARATOR
	 */
	public String footer = null;

	/**
	 * Shrink the page to fit the content
	 */
	public boolean shrinkToFit = true;

	/**
	 * Setting this to the document URL will call nsIWebBrowserPrint::print.
	 * Otherwise you can call nsIWebBrowserPrint::print through GRE (with the
	 * proper interface).
	 */
	public String documentURL = null;
}
