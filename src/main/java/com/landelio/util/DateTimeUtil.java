/*
 * Turns server timestamps in the year-month-day hour:minute:second pattern into relative or
 * display strings, and formats the current moment.
 */
package com.landelio.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess"})
public class DateTimeUtil {

	// Parses with the US locale and the device time zone, then describes the gap to now, for
	// example "5 minutes ago". Null or unparsable input returns Not available.
	public static String convertServerDateTime(String strDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date convertedDate;
		String date = "Not available";
		try {
			convertedDate = dateFormat.parse(strDate);
			long milliseconds = convertedDate.getTime();
			date = convertTimeStamp(milliseconds).toString();
		} catch (ParseException | NullPointerException ex) {
		}
		return date;
	}

	public static String convertServerDateTime2(String strDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// The output pattern is day, short month name, two-digit year, 12-hour time, then an AM/PM
		// marker after a colon.
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MMM-yy hh:mm:a", Locale.US);
		String date = "Not available";
		try {
			date = dateFormat2.format(dateFormat.parse(strDate));
		} catch (ParseException | NullPointerException ex) {
		}
		return date;
	}

	public static CharSequence convertTimeStamp(Long startDate) {
		Long endDate = System.currentTimeMillis();
		return DateUtils.getRelativeTimeSpanString(startDate, endDate, DateUtils.SECOND_IN_MILLIS);
	}

	// Expects epoch milliseconds as digits. Long.parseLong throws NumberFormatException otherwise,
	// and it is not caught here.
	public static CharSequence convertTimeStamp(String startDate) {
		return DateTimeUtil.convertTimeStamp(Long.parseLong(startDate));
	}

	public static String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	public static String getTimeStamp() {
		// A compact form with no spaces or colons. This and getDateTime use the device locale,
		// unlike the parsers, which use the US locale.
		return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
	}
}
