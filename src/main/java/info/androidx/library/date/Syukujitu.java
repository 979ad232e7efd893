/*
 * Names the Japanese national holiday of a date given as text. getSyukuName parses the date and
 * asks holiday for a day fixed by date or weekday rule. It then derives a substitute holiday from
 * the run of holidays just before the date, and a citizens' holiday from the days on both sides.
 * holiday calls equinox for the two equinox days, and nothing is kept between calls.
 */
package info.androidx.library.date;

import android.content.Context;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Japanese national holidays, computed by the rules of the holiday law: fixed days, Monday
 * holidays, the two equinox days, special days, substitute holidays and days between two
 * holidays.
 */
public class Syukujitu {

    public static final String NEW_YEAR = "New Year's Day";
    public static final String COMING_OF_AGE = "Coming of Age Day";
    public static final String FOUNDATION = "National Foundation Day";
    public static final String EMPEROR = "Emperor's Birthday";
    public static final String VERNAL_EQUINOX = "Vernal Equinox Day";
    public static final String SHOWA = "Showa Day";
    public static final String GREENERY = "Greenery Day";
    public static final String CONSTITUTION = "Constitution Memorial Day";
    public static final String CHILDREN = "Children's Day";
    public static final String MARINE = "Marine Day";
    public static final String MOUNTAIN = "Mountain Day";
    public static final String RESPECT_AGED = "Respect for the Aged Day";
    public static final String AUTUMNAL_EQUINOX = "Autumnal Equinox Day";
    public static final String SPORTS = "Sports Day";
    public static final String HEALTH_SPORTS = "Health and Sports Day";
    public static final String CULTURE = "Culture Day";
    public static final String LABOUR = "Labour Thanksgiving Day";
    public static final String SUBSTITUTE = "Substitute Holiday";
    public static final String CITIZENS = "Citizens' Holiday";
    public static final String IMPERIAL = "Imperial Ceremony";

    /**
     * Dates before this one are never substitute holidays, whatever precedes them.
     */
    private static final LocalDate SUBSTITUTE_FROM = LocalDate.of(1973, 4, 12);
    private static final LocalDate CITIZENS_FROM = LocalDate.of(1985, 12, 27);
    /**
     * These are checked before the month rules in holiday, so they are named IMPERIAL even where a
     * rule would give another name.
     */
    private static final LocalDate[] IMPERIAL_DAYS = {LocalDate.of(1959, 4, 10), LocalDate.of(1989, 2, 24),
            LocalDate.of(1990, 11, 12), LocalDate.of(1993, 6, 9), LocalDate.of(2019, 5, 1), LocalDate.of(2019, 10, 22)};

    /** The holiday name of a "yyyy-MM-dd" date, or "" when it is no holiday or no such date. */
    public static String getSyukuName(Context context, String hiduke) {
        LocalDate date;
        try {
            date = LocalDate.parse(hiduke);
        } catch (DateTimeParseException | NullPointerException e) {
            return "";
        }
        String name = holiday(date);
        if (name != null) return name;
        // Example from 2008: for Tuesday 6 May the walk passes Monday 5 May (Children's Day) and
        // stops at Sunday 4 May (Greenery Day), so 6 May is a substitute. A run of holidays with
        // no Sunday in it gives none.
        if (!date.isBefore(SUBSTITUTE_FROM)) {
            // Sunday holiday: until 2006 the Monday after; from 2007 the first day after it that is
            // no holiday
            LocalDate d = date.minusDays(1);
            while (holiday(d) != null) {
                if (d.getDayOfWeek() == DayOfWeek.SUNDAY) return SUBSTITUTE;
                if (date.getYear() < 2007) break;
                d = d.minusDays(1);
            }
        }
        // Only holiday is asked about the neighbours, so substitute and citizens' days never count
        // as one. Example: 2019-04-30 lies between Showa Day and the imperial day of 1 May, and
        // 2019-05-02 lies between that day and Constitution Memorial Day.
        if (!date.isBefore(CITIZENS_FROM) && holiday(date.minusDays(1)) != null && holiday(date.plusDays(1)) != null
                && (date.getYear() >= 2007 || date.getDayOfWeek() != DayOfWeek.SUNDAY)) {
            return CITIZENS;
        }
        return "";
    }

    /** The national holiday itself (not substitute or in-between days), or null. */
    private static String holiday(LocalDate date) {
        int y = date.getYear();
        int d = date.getDayOfMonth();
        // n-th Monday of the month: 1 for days 1-7, 2 for 8-14, ...
        int monday = date.getDayOfWeek() == DayOfWeek.MONDAY ? (d - 1) / 7 + 1 : 0;
        if (y < 1949) return null;
        for (LocalDate special : IMPERIAL_DAYS) {
            if (special.equals(date)) return IMPERIAL;
        }
        switch (date.getMonthValue()) {
            case 1:
                if (d == 1) return NEW_YEAR;
                if (y >= 2000 ? monday == 2 : d == 15) return COMING_OF_AGE;
                break;
            case 2:
                if (d == 11 && y >= 1967) return FOUNDATION;
                if (d == 23 && y >= 2020) return EMPEROR;
                break;
            case 3:
                if (d == equinox(y, 20.8357, 20.8431, 21.8510)) return VERNAL_EQUINOX;
                break;
            case 4:
                if (d == 29) return y >= 2007 ? SHOWA : y >= 1989 ? GREENERY : EMPEROR;
                break;
            case 5:
                if (d == 3) return CONSTITUTION;
                if (d == 4 && y >= 2007) return GREENERY;
                if (d == 5) return CHILDREN;
                break;
            case 7:
                // 2020 and 2021 use fixed dates, from 2003 it is the third Monday, and 1996 to
                // 2002 use 20 July. Earlier years have no Marine Day.
                if (y == 2020 ? d == 23 : y == 2021 ? d == 22 : y >= 2003 ? monday == 3 : y >= 1996 && d == 20) return MARINE;
                if (y == 2020 && d == 24 || y == 2021 && d == 23) return SPORTS;
                break;
            case 8:
                if (y == 2020 ? d == 10 : y == 2021 ? d == 8 : y >= 2016 && d == 11) return MOUNTAIN;
                break;
            case 9:
                // This is checked before the equinox, so a third Monday that is also the equinox
                // day is named Respect for the Aged Day.
                if (y >= 2003 ? monday == 3 : y >= 1966 && d == 15) return RESPECT_AGED;
                if (d == equinox(y, 23.2588, 23.2488, 24.2488)) return AUTUMNAL_EQUINOX;
                break;
            case 10:
                // In 2020 and 2021 October has neither name, since those years' Sports Day is in
                // July.
                if (y >= 2022 && monday == 2) return SPORTS;
                if (y >= 2000 && y <= 2019 && monday == 2 || y >= 1966 && y < 2000 && d == 10) return HEALTH_SPORTS;
                break;
            case 11:
                if (d == 3) return CULTURE;
                if (d == 23) return LABOUR;
                break;
            case 12:
                if (d == 23 && y >= 1989 && y <= 2018) return EMPEROR;
                break;
        }
        return null;
    }

    /** Day of an equinox by the usual approximation (1900-2150), with the constant of each era. */
    private static int equinox(int y, double c1900, double c1980, double c2100) {
        // Returns 0 outside 1900 to 2150, which no day of the month equals, so those years have no
        // equinox day.
        if (y < 1900 || y > 2150) return 0;
        double c = y < 1980 ? c1900 : y < 2100 ? c1980 : c2100;
        int leap = y < 1980 ? Math.floorDiv(y - 1983, 4) : Math.floorDiv(y - 1980, 4);
        // Example, March 2024: 20.8431 + 0.242194 * 44 - 11 = 20.4996, and the floor gives 20
        // March.
        return (int) Math.floor(c + 0.242194 * (y - 1980) - leap);
    }
}
