/*
 * Converts between "yyyy-MM-dd" strings, epoch milliseconds and short Chinese-formatted labels,
 * and builds a compact range label by finding the first date part where two strings differ.
 */
package com.valsadex.nbnit.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	public static int currentYear() {
		Time time = new Time();
		time.setToNow();
		return time.year;
	}

	public static int currentMonth() {
		Time time = new Time();
		time.setToNow();
		// Time.month counts from 0, so March returns 2.
		return time.month;
	}

	public static String dateOnly(String dateTime) {
		// Keeps the text before the first space, e.g. "2015-03-01 08:30" gives "2015-03-01"; blank
		// input gives null.
		return StringUtils.isBlank(dateTime) ? null : dateTime.split(" ")[0];
	}

	public static long parseDateMillis(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// An unparsable string leaves millis at 0, which the format methods then render as the
		// epoch date in the device time zone.
		long millis = 0L;
		try {
			millis = sdf.parse(dateStr).getTime();
		} catch (ParseException e) {
		}
		return millis;
	}

	public static String formatDateChinese(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy年MM月dd日", Locale.CHINA);
		long millis = parseDateMillis(dateStr);
		return sdf.format(millis);
	}

	public static String formatMonthDayChinese(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		long millis = parseDateMillis(dateStr);
		return sdf.format(millis);
	}

	public static String formatMillisChinese(long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy年MM月dd日", Locale.CHINA);
		return sdf.format(millis);
	}

	public static String formatDateRange(String dateStart, String dateEnd) {
		int dateCompare = compareDateParts(dateStart, dateEnd);
		StringBuffer sb = new StringBuffer();
		// Case 0 (years differ) shows both full dates, and 1 or 2 drops the end's year, e.g.
		// 2015-03-01 and 2015-04-10 give 15年03月01日~04月10日; 3 (equal) and -1 (blank) give an empty
		// string.
		switch (dateCompare) {
			case 0:
				sb.append(formatDateChinese(dateStart));
				sb.append("~");
				sb.append(formatDateChinese(dateEnd));
				break;
			case 1:
			case 2:
				sb.append(formatDateChinese(dateStart));
				sb.append("~");
				sb.append(formatMonthDayChinese(dateEnd));
				break;
			case 3:
				break;
		}
		return sb.toString();
	}

	public static int compareDateParts(String dateStart, String dateEnd) {
		if (StringUtils.isBlank(dateStart) || StringUtils.isBlank(dateEnd)) {
			return -1;
		} else {
			String[] starts = dateStart.split("-");
			String[] ends = dateEnd.split("-");
			// Returns the index of the first dash-separated part that differs, 0 for year through
			// 2 for day; 3 means all parts match.
			for (int i = 0; i < starts.length; i++) {
				if (!starts[i].equals(ends[i])) {
					return i;
				}
			}
			return 3;
		}
	}
}
