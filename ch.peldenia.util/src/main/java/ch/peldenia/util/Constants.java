package ch.peldenia.util;

import java.io.File;

/**
 * Values shared by the generator, the publisher and the update handling.
 */
public final class Constants {

	/**
	 * Boolean value as written into generated code and passed to commands.
	 */
	public static final String TRUE = "true"; //$NON-NLS-1$

	public static final String FALSE = "false"; //$NON-NLS-1$

	/**
	 * The CSS media type of the screen.
	 */
	public static final String SCREEN = "screen"; //$NON-NLS-1$

	/**
	 * Folder of the search index, relative to the generated site, beside the other data of the
	 * site's PHP parts.
	 */
	public static final String LUCENE_PATH = "_data" + File.separator + "searchindex"; //$NON-NLS-1$ //$NON-NLS-2$

	private Constants() {
	}

}
