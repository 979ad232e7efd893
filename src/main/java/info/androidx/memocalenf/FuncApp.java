package info.androidx.memocalenf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import info.androidx.memocalenf.db.Holiday;
import info.androidx.memocalenf.db.HolidayDao;

/**
 * The settings the screens read, loaded from the preferences by getSharedPreferences, and the
 * holiday rows of the calendar with their fetch from the holiday feed. The colours follow the
 * colour theme (color_key, 0 to 6) through the tables of ConstApp.
 */
public class FuncApp {

	/** Preference key of the holiday feed's address (an iCalendar file); HOLIDAYURL when unset. */
	public static final String HOLIDAYURL_KEY = "holidayurl_key";
	/**
	 * The default holiday feed address. The range query is appended to it.
	 */
	public static final String HOLIDAYURL = "https://calendar.google.com/calendar/ical/ja.japanese%23holiday%40group.v.calendar.google.com/public/basic.ics";

	public static boolean mIsVibrate = false;
	public static boolean mStandbyoff_key = false;
	public static boolean mIsOpenEnd = false;
	/** Swipe threshold 1 (smallest) to 5. */
	public static int mTouchsensitivity = 3;
	/** First weekday of the grid, 0 = Sunday to 6 = Saturday. */
	public static int mStartweek_key = 0;
	/** Height of the month grid, 0 to 4. */
	public static int mCalenderwide = 0;
	/** "1" (small) to "5" (large). */
	public static String mCalenfontsize = "3";
	/** "0" portrait, "1" landscape, "2" as the device turns. */
	public static String mScreen = "0";
	/** "" = no password prompt. */
	public static String mPassword = "";
	/** Alarm sound, index of SelectSoundActivity.mSoundIds (0 = none). */
	public static int mSelectSound = 0;
	/** Alarm vibration in seconds. */
	public static int mAlermVibrator = 1;
	public static int mAlermVolume = 7;
	/** Music volume from before the last alarm sound. */
	public static int mAlermOldVolume = 7;

	public static int mBuyMainBackColor;
	public static int mCalendertitle_Fontcolor;
	public static int mFontNoColor;
	public static int mFontSatColor;
	public static int mFontSunColor;
	public static int mFontTodayNowColor;
	public static int mFontTodayNowSeleColor;
	public static int mFont_WeekTitleColor;
	public static int mFont_WeekTitleSatColor;
	public static int mFont_WeekTitleSunColor;
	public static int mNoColor;
	public static int mNoTodoColor;
	public static int mTodayTitle_FontColor;
	/** Drawable id of today's cell background. */
	public static int mFontTodayNowBackColor = R.drawable.todaynowback;

	static {
		// Theme 0 colours are in place before any preferences are read.
		setColors(0);
	}

	/** Years whose holidays this instance has looked up, so that each is fetched at most once. */
	private final Set<String> mHolidayYears = new HashSet<String>();

	public FuncApp() {
	}

	/** Loads every setting above from pref. */
	public static void getSharedPreferences(SharedPreferences pref, Context context) {
		mIsVibrate = pref.getBoolean("vibrate_key", false);
		mStandbyoff_key = pref.getBoolean("standbyoff_key", false);
		mIsOpenEnd = pref.getBoolean("openend_key", false);
		// These keys hold text and are parsed; text that is no number throws
		// NumberFormatException.
		mTouchsensitivity = Integer.parseInt(pref.getString("touchsensitivity_key", "3"));
		mStartweek_key = Integer.parseInt(pref.getString("startweek_key", "0"));
		mCalenderwide = Integer.parseInt(pref.getString("calenderwide_key", "0"));
		mCalenfontsize = pref.getString("calenfontsize_key", "3");
		mScreen = pref.getString("screen_key", "0");
		mPassword = pref.getString("password_key", "");
		// These keys are stored as ints, not text.
		mSelectSound = pref.getInt("mSelectSound", 0);
		mAlermVibrator = pref.getInt("mAlermVibrator", 1);
		mAlermVolume = pref.getInt("mAlermVolume", 7);
		mAlermOldVolume = pref.getInt("mAlermOldVolume", 7);
		// color_key must be 0 to 6, because it indexes every ConstApp colour table.
		setColors(Integer.parseInt(pref.getString("color_key", "0")));
	}

	/**
	 * Every ConstApp table needs one entry per theme, at the same index.
	 */
	private static void setColors(int theme) {
		mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[theme]);
		mCalendertitle_Fontcolor = Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[theme]);
		mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[theme]);
		mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[theme]);
		mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[theme]);
		mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[theme]);
		mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[theme]);
		mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[theme]);
		mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[theme]);
		mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[theme]);
		mNoColor = Color.parseColor(ConstApp.NOCOLOR[theme]);
		mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[theme]);
		mTodayTitle_FontColor = Color.parseColor(ConstApp.TODAYTITLE_FONTCOLOR[theme]);
	}

	/**
	 * The holiday rows dated from "yyyy-MM-dd" to "yyyy-MM-dd" (both included), by date. When the
	 * year of from has no stored row, one HolidayReqTask fetches that whole year.
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		HolidayDao dao = new HolidayDao(context);
		// Only the year of from is checked, so for a range that reaches into the next year, that
		// year is never fetched here.
		String year = from.substring(0, 4);
		// add comes first: a year already tried skips the query. A year is marked even if its
		// fetch fails, so this instance does not retry it.
		if (mHolidayYears.add(year) && dao.list("hiduke like ?", new String[] {year + "-%"}).isEmpty()) {
			new HolidayReqTask(context, year + "-01-01", year + "-12-31").execute();
		}
		// Text comparison works because hiduke is zero-padded "yyyy-MM-dd".
		return dao.list("hiduke >= ? and hiduke <= ?", new String[] {from, to});
	}

	/**
	 * Fetches the holiday feed for "yyyy-MM-dd" start to end, the range sent as start-min and
	 * start-max, and returns its text. Runs off the main thread; a failed fetch throws.
	 */
	public String getHolidayGoogle(Context context, String start, String end) throws IOException {
		String url = PreferenceManager.getDefaultSharedPreferences(context).getString(HOLIDAYURL_KEY, HOLIDAYURL);
		// start and end are appended unencoded after "?", so the stored address must have no query
		// of its own.
		InputStream in = new URL(url + "?start-min=" + start + "&start-max=" + end).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// The feed is decoded as UTF-8.
			return out.toString("UTF-8");
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}

	/**
	 * Saves the holidays of an iCalendar text (each VEVENT's DTSTART date and SUMMARY) dated start
	 * to end, under the device's country as locale. As the import does, a locale and date already
	 * stored is updated, not added again. "" saves nothing.
	 */
	public void getHolidayGoogleSub(Context context, String start, String end, String text) {
		HolidayDao dao = new HolidayDao(context);
		// The country code of the device, e.g. "JP", is stored as each row's locale.
		String locale = context.getResources().getConfiguration().locale.getCountry();
		Holiday ll = null;
		// Folded lines (CRLF and a space or tab) are joined first.
		for (String line : text.replaceAll("\r?\n[ \t]", "").split("\r?\n")) {
			if (line.equals("BEGIN:VEVENT")) {
				ll = new Holiday();
				ll.setLocale(locale);
			} else if (ll == null) {
				continue;
			} else if (line.startsWith("DTSTART")) {
				// Takes the text after the first colon, so parameters such as ";VALUE=DATE" are
				// skipped.
				String value = line.substring(line.indexOf(':') + 1);
				// "20240101" becomes "2024-01-01". Anything after the eight digits, such as a
				// time, is dropped.
				ll.setHiduke(value.replaceFirst("^(\\d{4})(\\d{2})(\\d{2}).*", "$1-$2-$3"));
			} else if (line.startsWith("SUMMARY")) {
				// Removes the iCalendar escapes "\,", "\;" and "\\". Other backslash sequences
				// stay.
				ll.setContent(line.substring(line.indexOf(':') + 1).replaceAll("\\\\([\\\\;,])", "$1"));
			} else if (line.equals("END:VEVENT")) {
				// Plain text comparison; the zero-padded dates sort correctly.
				if (ll.getHiduke().compareTo(start) >= 0 && ll.getHiduke().compareTo(end) <= 0) {
					List<Holiday> hols = dao.list("locale = ? and hiduke = ?", new String[] {locale, ll.getHiduke()}, null);
					if (hols.size() > 0) {
						// Taking the stored row's id makes save update that row instead of adding
						// a second one.
						ll.setRowid(hols.get(0).getRowid());
					}
					dao.save(ll);
				}
				// Resetting ll makes every line until the next BEGIN:VEVENT be ignored.
				ll = null;
			}
		}
	}
}
