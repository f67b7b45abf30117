package ch.peldenia.util;

import java.text.DecimalFormat;

/**
 * Formats values for the user.
 */
public final class FormatUtil {

	private static final long KB = 1024;
	private static final long MB = KB * 1024;
	private static final long GB = MB * 1024;

	private FormatUtil() {
	}

	/**
	 * @return the size in bytes as a readable string, e.g. "10 KB" or "1.5 MB"
	 */
	public static String getFileSizeAsString(long size) {
		DecimalFormat format = new DecimalFormat("#,##0.#"); //$NON-NLS-1$
		if (size >= GB) {
			return format.format((double) size / GB) + " GB"; //$NON-NLS-1$
		}
		if (size >= MB) {
			return format.format((double) size / MB) + " MB"; //$NON-NLS-1$
		}
		if (size >= KB) {
			return format.format((double) size / KB) + " KB"; //$NON-NLS-1$
		}
		return size + " Bytes"; //$NON-NLS-1$
	}

}
