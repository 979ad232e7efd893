package info.androidx.memocalenf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats a moment as a date in the device locale's date format, without the time.
 */
public class RecodeDateTime {

	// The JVM locale's short date format until setFormat takes the device setting.
	private static DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	/** Takes the date format of the context's locale and settings. */
	public static void setFormat(Context context) {
		// Until this runs, the JVM locale format applies. The device's date setting can differ
		// from it.
		mDateFormat = android.text.format.DateFormat.getDateFormat(context);
	}

	/** The date of a time in milliseconds, e.g. "3/7/2024". */
	public static String toStaticStringNotime(long millis) {
		// Uses the default time zone. DateFormat is not thread-safe, so this shared instance
		// should be used from one thread.
		return mDateFormat.format(new Date(millis));
	}
}
