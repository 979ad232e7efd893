/*
 * Decides whether a calendar memo or a notice falls on a given day by packing dates into yyyymmdd
 * integers and comparing them. The Memo overload matches one exact date. The Osirase overload runs
 * a chain of checks: date range, weekday flags, week-of-month flags, a list of specified days, a
 * list of days with an optional month, and a month-end rule. Each check sets or replaces one flag,
 * and only the final flag is returned. Both overloads swallow any exception and return false.
 */
package info.androidx.memocalenf;

import info.androidx.memocalenf.db.Memo;
import info.androidx.memocalenf.db.Osirase;
import info.androidx.memocalenf.util.UtilString;

import java.util.Calendar;

public class CalenUtil {

    private static Calendar mCalen = Calendar.getInstance();
    private static Calendar mTmpcal = Calendar.getInstance();
    private static Calendar mTmpcal2 = Calendar.getInstance();

    /**
     * Returns true only when the memo's fromy/fromm/fromd equals pYear/pMonth/pDay. A null memo or
     * any exception gives false.
     */
    public static boolean chkCalen(Memo mCurrentcalen, int pYear, int pMonth, int pDay, int pDayOfWeek, int pWi, int pLastWi) {
        if (mCurrentcalen == null) {
            return false;
        }

        boolean wRetValue = false;
        long wNow = 0;

        try {
            int wCurrentY = pYear;
            int wCurrentM = pMonth;
            int wCurrentD = pDay;

            // Packs the day as yyyymmdd so that date order matches integer order; for example
            // 2024, 3, 5 gives 20240305. The product is computed in int and then widened to long.
            wNow = wCurrentY * 10000 + wCurrentM * 100 + wCurrentD;

            // With an empty hiduke the from-date stays 9999/99/99 (99999999). No day with a month
            // of 1 to 12 can equal that, so the method returns false.
            int intFromt = 9999;
            int intFromm = 99;
            int intFromd = 99;
            if (!mCurrentcalen.getHiduke().equals("")) {
                intFromt = mCurrentcalen.getFromy();
                intFromm = mCurrentcalen.getFromm();
                intFromd = mCurrentcalen.getFromd();
            }
            int fdate = intFromt * 10000 + intFromm * 100 + intFromd;

            // カレンダー
            if (wNow == fdate) {
                return true;
            }

        } catch (Exception e) {
        }

        return wRetValue;
    }

    /**
     * Returns whether a notice applies on the given day. pWi is the day's week-of-month index, and
     * pLastWi is used in its place when weekkbn is "Y" or empty. pLastDay is the day number of the
     * month's last day, which is compared with pDay for the month-end rule.
     */
    public static boolean chkCalen(Osirase mCurrentcalen, int pYear, int pMonth, int pDay, int pDayOfWeek, int pWi, int pLastWi, int pLastDay) {
        if (mCurrentcalen == null) {
            return false;
        }

        boolean wRetValue = false;
        long wNow = 0;

        try {
            int wCurrentY = pYear;
            int wCurrentM = pMonth;
            int wCurrentD = pDay;

            // 通知
            wNow = wCurrentY * 10000 + wCurrentM * 100 + wCurrentD;
            // An empty hidukeFrom leaves fdate at 99999999, so the fdate <= wNow test below fails
            // for any real day and the notice never matches.
            int intFromt = 9999;
            int intFromm = 99;
            int intFromd = 99;
            if (!mCurrentcalen.getHidukeFrom().equals("")) {
                intFromt = mCurrentcalen.getFromy();
                intFromm = mCurrentcalen.getFromm();
                intFromd = mCurrentcalen.getFromd();
            }
            int fdate = intFromt * 10000 + intFromm * 100 + intFromd;

            // An empty hidukeTo leaves tdate at 99999999, which leaves the range with no end. For
            // example, a from-date of 20240301 with no to-date matches 20240315 and every later
            // day.
            int inttot = 9999;
            int inttom = 99;
            int inttod = 99;
            if (!mCurrentcalen.getHidukeTo().equals("")) {
                inttot = mCurrentcalen.getToy();
                inttom = mCurrentcalen.getTom();
                inttod = mCurrentcalen.getTod();
            }
            int tdate = inttot * 10000 + inttom * 100 + inttod;

            // The range check includes both ends. Outside the range, wRetValue stays false and no
            // other check runs.
            if (fdate <= wNow) {
                boolean wFlg = true;
                if (!(wNow >= fdate && wNow <= tdate)) {
                    wFlg = false;
                }
                if (wFlg == true) {
                    // 曜日チェック
                    boolean wFlgW = false;
                    // pDayOfWeek is compared with Calendar.SUNDAY..SATURDAY (1..7); any other value
                    // leaves the weekday check false.
                    switch (pDayOfWeek) {
                        case Calendar.SUNDAY:
                            if (mCurrentcalen.getSun().equals("Y")) {
                                wFlgW = true;
                            }
                            break;
                        case Calendar.MONDAY:
                            if (mCurrentcalen.getMon().equals("Y")) {
                                wFlgW = true;
                            }
                            break;
                        case Calendar.TUESDAY:
                            if (mCurrentcalen.getTue().equals("Y")) {
                                wFlgW = true;
                            }
                            break;
                        case Calendar.WEDNESDAY:
                            if (mCurrentcalen.getWed().equals("Y")) {
                                wFlgW = true;
                            }
                            break;
                        case Calendar.THURSDAY:
                            if (mCurrentcalen.getThu().equals("Y")) {
                                wFlgW = true;
                            }
                            break;
                        case Calendar.FRIDAY:
                            if (mCurrentcalen.getFri().equals("Y")) {
                                wFlgW = true;
                            }
                            break;
                        case Calendar.SATURDAY:
                            if (mCurrentcalen.getSat().equals("Y")) {
                                wFlgW = true;
                            }
                            break;
                    }
                    // A weekday flag other than "Y" leaves wFlg false, so the later checks are
                    // skipped and the result is false.
                    wFlg = wFlgW;
                    if (wFlg == true) {
                        // 週チェック
                        boolean wFlgWi = false;

                        int wLastWi = pLastWi;
                        int ww = pWi;

                        // When weekkbn is "Y" or empty, the week flags are tested against pLastWi
                        // instead of pWi.
                        if (mCurrentcalen.getWeekkbn().equals("Y") || mCurrentcalen.getWeekkbn().equals("")) {
                            // 最終週
                            ww = wLastWi;
                        }

                        // ww must be 1 to 6 to reach a weekN flag. Any other value leaves wFlgWi
                        // false, and the method returns false.
                        switch (ww) {
                            case 1:
                                if (mCurrentcalen.getWeek1().equals("Y")) {
                                    wFlgWi = true;
                                }
                                break;
                            case 2:
                                if (mCurrentcalen.getWeek2().equals("Y")) {
                                    wFlgWi = true;
                                }
                                break;
                            case 3:
                                if (mCurrentcalen.getWeek3().equals("Y")) {
                                    wFlgWi = true;
                                }
                                break;
                            case 4:
                                if (mCurrentcalen.getWeek4().equals("Y")) {
                                    wFlgWi = true;
                                }
                                break;
                            case 5:
                                if (mCurrentcalen.getWeek5().equals("Y")) {
                                    wFlgWi = true;
                                }
                                break;
                            case 6:
                                if (mCurrentcalen.getWeek6().equals("Y")) {
                                    wFlgWi = true;
                                }
                                break;
                        }
                        wFlg = wFlgWi;

                        if (wFlg == true) {
                            // 指定日
                            boolean wFLgShiteibi = false;
                            // shiteibi holds "@"-separated day numbers; for example "1@15" matches
                            // the 1st and the 15th. Entries that fail checkNum are skipped. An
                            // empty shiteibi leaves wFlg as the week check set it.
                            int wDaywk = pDay;
                            if (!mCurrentcalen.getShiteibi().equals("")) {
                                String[] strArray = mCurrentcalen.getShiteibi().split("@");
                                for (int i = 0; i < strArray.length; i++) {
                                    strArray[i] = strArray[i].trim();
                                    if (UtilString.checkNum(strArray[i])) {
                                        // Integer.valueOf gives an Integer that is unboxed for the
                                        // comparison with an int, so == compares numbers here.
                                        if (Integer.valueOf(strArray[i]) == wDaywk) {
                                            wFLgShiteibi = true;
                                            break;
                                        }
                                    }
                                }
                                wFlg = wFLgShiteibi;
                            }
                        }
                        // This block runs whenever the week check passed, whatever the shiteibi
                        // check found. A non-empty day list below therefore overwrites that
                        // earlier result.
                        if (wFlgWi == true) {
                            // 日指定
                            boolean wFlgHi = false;

                            // With getumatu "Y", "@31" is added to a copy of the days field; the
                            // notice itself is left as it is.
                            String wDays = mCurrentcalen.getDays();
                            if (mCurrentcalen.getGetumatu().equals("Y")) {
                                wDays = wDays + "@" + "31";
                            }

                            // With getumatu "Y", "@31" has been appended, so wDays is never empty
                            // here and this check always runs.
                            if (!wDays.equals("")) {
                                boolean wFLgShiteibi = false;
                                int wDaywk = pDay;
                                String[] strArray = wDays.split("@");
                                for (int i = 0; i < strArray.length; i++) {
                                    strArray[i] = strArray[i].trim();

                                    if (UtilString.checkNum(strArray[i])) {
                                        if (Integer.valueOf(strArray[i]) == wDaywk) {
                                            // A matching day counts only when tuki is empty or
                                            // equals pMonth. For example, days "10" with tuki "3"
                                            // matches 10 March but not 10 April. The loop stops at
                                            // the first equal day number either way.
                                            if (mCurrentcalen.getTuki().equals("")) {
                                                wFLgShiteibi = true;
                                            } else {
                                                if (UtilString.checkNum(mCurrentcalen.getTuki())) {
                                                    if (Integer.valueOf(mCurrentcalen.getTuki()) == pMonth) {
                                                        wFLgShiteibi = true;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (wFLgShiteibi == false) {
                                    wFlgHi = false;
                                } else {
                                    wFlgHi = true;
                                }
                                // A non-empty day list decides wFlg by itself; the month-end rule
                                // below can only turn it back to true.
                                wFlg = wFlgHi;
                            }

                            // 月末指定
                            if (mCurrentcalen.getGetumatu().equals("Y")) {
                                // With getumatu "Y", the month's last day (pLastDay) matches
                                // when tuki is empty or this month, e.g. the 30th in a 30-day
                                // month, even where "31" never could.
                                if (pLastDay == pDay && (mCurrentcalen.getTuki().equals("")
                                        || Integer.valueOf(mCurrentcalen.getTuki()) == pMonth)) {
                                    // This step only ever sets wFlg to true. When pLastDay equals
                                    // pDay and tuki is not empty and not a number, Integer.valueOf
                                    // in the condition throws, and the catch then leaves the
                                    // result false.
                                    wFlg = true;
                                }
                            }
                        }
                    }

                    // wRetValue is assigned only here, so an exception anywhere earlier in the try
                    // returns false.
                    wRetValue = wFlg;
                }
            }
        } catch (Exception e) {
        }

        return wRetValue;
    }

}
