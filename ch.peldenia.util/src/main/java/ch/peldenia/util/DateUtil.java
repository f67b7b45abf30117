package ch.peldenia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats of dates that the code writes into files, file names and reports.
 */
public final class DateUtil {

	private static final String ANSI_DATE = "yyyy-MM-dd"; //$NON-NLS-1$

	/**
	 * Digits only, so that the strings compare like the dates (as PHP's date("YmdHi")).
	 */
	private static final String ANSI_DATE_TIME = "yyyyMMddHHmm"; //$NON-NLS-1$

	private static final String TIME_STAMP = "yyyyMMddHHmmss"; //$NON-NLS-1$

	private DateUtil() {
	}

	/**
	 * @return the current date and time
	 */
	public static Date now() {
		return new Date();
	}

	/**
	 * @return the day of the date at the given time of day
	 */
	public static Date mergeDateAndTime(Date date, int hours, int minutes, int seconds, int milliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, seconds);
		calendar.set(Calendar.MILLISECOND, milliseconds);
		return calendar.getTime();
	}

	/**
	 * @return the date as yyyy-MM-dd
	 */
	public static String formatANSI(Date date) {
		return new SimpleDateFormat(ANSI_DATE).format(date);
	}

	/**
	 * @return the date as yyyyMMddHHmm
	 */
	public static String formatAsAnsiDateTime(Date date) {
		return new SimpleDateFormat(ANSI_DATE_TIME).format(date);
	}

	/**
	 * @return the current time as yyyyMMddHHmmss, for file names that sort by time
	 */
	public static String getTimeStamp() {
		return new SimpleDateFormat(TIME_STAMP).format(now());
	}

}
