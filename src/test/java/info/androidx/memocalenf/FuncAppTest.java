/*
 * Checks that FuncApp.getSharedPreferences fills FuncApp's static settings and theme colours from
 * the default preferences, first with nothing stored and then with every key set. Also checks that
 * FuncApp.getHoliday returns only the stored holidays inside a date range.
 */
package info.androidx.memocalenf;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.androidx.memocalenf.db.Holiday;
import info.androidx.memocalenf.db.HolidayDao;

@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAndThemeColoursLoadFromPreferences() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // With empty preferences the defaults apply: start week 0, font size "3", an empty
        // password, and colours from index 0 of each table.
        FuncApp.getSharedPreferences(pref, context);
        assertEquals(0, FuncApp.mStartweek_key);
        assertEquals("3", FuncApp.mCalenfontsize);
        assertEquals("", FuncApp.mPassword);
        assertEquals(Color.parseColor(ConstApp.FONT_SUNCOLOR[0]), FuncApp.mFontSunColor);

        // color_key "3" selects index 3 of each colour table, as the three colour checks below
        // show. The int settings are stored with putInt, while the other numbers are stored as
        // strings and come back as ints.
        pref.edit().putBoolean("vibrate_key", true).putBoolean("standbyoff_key", true)
                .putString("touchsensitivity_key", "5").putString("startweek_key", "1")
                .putString("calenderwide_key", "4").putString("calenfontsize_key", "1")
                .putString("screen_key", "2").putString("password_key", "1234").putString("color_key", "3")
                .putInt("mSelectSound", 2).putInt("mAlermVibrator", 3).putInt("mAlermVolume", 9)
                .putInt("mAlermOldVolume", 4).commit();
        FuncApp.getSharedPreferences(pref, context);
        assertTrue(FuncApp.mIsVibrate && FuncApp.mStandbyoff_key);
        assertEquals(5, FuncApp.mTouchsensitivity);
        assertEquals(1, FuncApp.mStartweek_key);
        assertEquals(4, FuncApp.mCalenderwide);
        assertEquals("1", FuncApp.mCalenfontsize);
        assertEquals("2", FuncApp.mScreen);
        assertEquals("1234", FuncApp.mPassword);
        assertEquals(2, FuncApp.mSelectSound);
        assertEquals(3, FuncApp.mAlermVibrator);
        assertEquals(9, FuncApp.mAlermVolume);
        assertEquals(4, FuncApp.mAlermOldVolume);
        assertEquals(Color.parseColor(ConstApp.FONT_SUNCOLOR[3]), FuncApp.mFontSunColor);
        assertEquals(Color.parseColor(ConstApp.BUYMAINBACKCOLOR[3]), FuncApp.mBuyMainBackColor);
        assertEquals(Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[3]), FuncApp.mFont_WeekTitleSatColor);
        // Clearing and reloading puts the static fields back to their defaults, since those fields
        // outlive this test within the same process.
        pref.edit().clear().commit();
        FuncApp.getSharedPreferences(pref, context);
    }

    @Test
    public void holidaysOfTheMonthComeFromTheTable() {
        HolidayDao dao = new HolidayDao(context);
        // These dates lie on both sides of February 2024, a leap month. With the range 2024-02-01
        // to 2024-02-29, both ends are included and the neighbouring days are left out.
        for (String d : new String[] {"2024-01-31", "2024-02-01", "2024-02-29", "2024-03-01"}) {
            Holiday h = new Holiday();
            h.setLocale("ja");
            h.setHiduke(d);
            h.setContent("day " + d);
            dao.save(h);
        }
        StringBuilder got = new StringBuilder();
        for (Holiday h : new FuncApp().getHoliday(context, "2024-02-01", "2024-02-29")) got.append(h.getHiduke()).append(' ');
        assertEquals("2024-02-01 2024-02-29 ", got.toString());
    }
}
