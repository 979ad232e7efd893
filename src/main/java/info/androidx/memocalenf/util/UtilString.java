package info.androidx.memocalenf.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date, time, number and export-text helpers. Dates are "yyyy-MM-dd" and times "HH:mm", zero
 * padded, so they compare as text and can be cut at fixed positions.
 */
public class UtilString {

	/**
	 * Month and day may have one or two digits. DOTALL lets the trailing group hold newlines.
	 */
	private static final Pattern YMD = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(.*)", Pattern.DOTALL);
	private static final Pattern NUM = Pattern.compile("-?\\d+(\\.\\d*)?");

	// Characters that would break a tab-separated line (or be taken by the CSV reader as quote or
	// escape) and the codes that stand for them in the file. '%' comes first: it starts a code.
	private static final String CSV_CHARS = "%\t\n\r\"\\";
	private static final String[] CSV_CODES = {"%25", "%09", "%0A", "%0D", "%22", "%5C"};

	/** 2 digits: 5 gives "05". */
	public static String pad(int c) {
		// Negative numbers and 10 or more are not padded: -5 stays "-5", 12 stays "12".
		return c >= 0 && c < 10 ? "0" + c : String.valueOf(c);
	}

	/** Year, month 1 to 12 and day as "yyyy-MM-dd". */
	public static String dateformat(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * "yyyy-M-d" (and anything following it, such as a time) to "yyyy-MM-dd"; "" or null give "",
	 * other text comes back as it is.
	 */
	public static String dateformat(String hiduke) {
		if (hiduke == null) return "";
		Matcher m = YMD.matcher(hiduke);
		if (!m.matches()) return hiduke;
		// "2024-3-7 9:05" becomes "2024-03-07 9:05", with the tail kept as it is.
		return m.group(1) + "-" + pad(Integer.parseInt(m.group(2))) + "-" + pad(Integer.parseInt(m.group(3))) + m.group(4);
	}

	/** "HH:mm". */
	public static String timeFormat(int hour, int minute) {
		return pad(hour) + ":" + pad(minute);
	}

	/** The label of a stored "HH:mm": as it is in 24-hour mode, else the locale's 12-hour form. */
	public static String getHour12(String hhmm, boolean is24) {
		if (hhmm == null) return "";
		if (hhmm.equals("") || is24) return hhmm;
		// Non-lenient, so "25:00" fails to parse and is returned unchanged.
		SimpleDateFormat in = new SimpleDateFormat("HH:mm", Locale.US);
		in.setLenient(false);
		Date d = in.parse(hhmm, new ParsePosition(0));
		if (d == null) return hhmm;
		// Uses the default locale, e.g. "13:05" gives "1:05 PM" in English.
		return new SimpleDateFormat("h:mm a").format(d);
	}

	/**
	 * Parses "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" into cal (time of day not
	 * given is 0) and returns cal. Null, "" or text that is no such date returns null and leaves
	 * cal as it was.
	 */
	public static Calendar toCalendar(String str, Calendar cal) {
		if (str == null) return null;
		// The number of colons picks the pattern: none for a date only, one for minutes, two for
		// seconds.
		int colons = str.length() - str.replace(":", "").length();
		String pattern = colons == 0 ? "yyyy-MM-dd" : colons == 1 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		// Parsing in cal's time zone makes the fields read back from cal match the text.
		f.setTimeZone(cal.getTimeZone());
		f.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = f.parse(str, pos);
		// Trailing text is rejected: "2024-03-07x" returns null.
		if (d == null || pos.getIndex() != str.length()) return null;
		cal.setTime(d);
		return cal;
	}

	/**
	 * Sets cal to year, month 1 to 12 and day at 00:00 and returns it. cal is made non-lenient, so
	 * a day the month does not have (Feb 30) throws IllegalArgumentException when cal is read.
	 */
	public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
		// clear() zeroes the time of day and any earlier fields.
		cal.clear();
		cal.setLenient(false);
		cal.set(year, month - 1, day);
		return cal;
	}

	/** True for an integer or decimal such as "12", "-3" or "4.0"; false for "" and null. */
	public static boolean checkNum(String str) {
		return str != null && NUM.matcher(str).matches();
	}

	/** A value as one field of a tab-separated line; replaceCsvtoDb gives it back. Null gives "". */
	public static String replaceDbtoCsv(String str) {
		if (str == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// The index into CSV_CHARS picks the code at the same index in CSV_CODES, so the two
			// lists must stay in step. A tab becomes "%09".
			int k = CSV_CHARS.indexOf(str.charAt(i));
			if (k < 0) sb.append(str.charAt(i));
			else sb.append(CSV_CODES[k]);
		}
		return sb.toString();
	}

	/** The inverse of replaceDbtoCsv. A '%' not starting one of its codes stays. Null gives "". */
	public static String replaceCsvtoDb(String str) {
		if (str == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// A code needs three characters, so a "%" within the last two is kept as it is.
			if (c == '%' && i + 3 <= str.length()) {
				int k = Arrays.asList(CSV_CODES).indexOf(str.substring(i, i + 3));
				if (k >= 0) {
					sb.append(CSV_CHARS.charAt(k));
					// Skips the code's two hex digits: "a%09b" gives "a", a tab, then "b".
					i += 2;
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** Julian day number of a date (month 1 to 12). */
	public static long getJuliusGetL(int year, int month, int day) {
		// a is 1 for January and February, so the counted year starts in March and the leap day
		// falls last.
		long a = (14 - month) / 12;
		long y = year + 4800 - a;
		long m = month + 12 * a - 3;
		// For 2000-01-01 this gives 2451545.
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/** Days from day number b to day number a (a - b), e.g. today's against a note's date. */
	public static int differenceDays(long a, long b) {
		// Narrowed to int, which holds any difference between calendar dates.
		return (int) (a - b);
	}
}
