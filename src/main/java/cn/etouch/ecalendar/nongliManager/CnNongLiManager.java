package cn.etouch.ecalendar.nongliManager;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

/**
 * Converts dates between the Gregorian (公历) and the Chinese lunar (农历) calendar, for 1901 to
 * 2100. Months and days count from 1. A lunar year is numbered by the Gregorian year in which it
 * begins, so lunar 2020/1/1 is 2020-01-25. The astronomy is ICU's ChineseCalendar.
 */
public class CnNongLiManager {

    /** Names of the twelve lunar months: lunarMonth[month - 1]. */
    public static final String[] lunarMonth = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    /** Names of the thirty days of a long lunar month: lunarDate[day - 1]. */
    public static final String[] lunarDate = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /** ChineseCalendar counts its extended year from 2637 BCE. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * @return the lunar date of a Gregorian date: {year, month, day, 1 if the month is a leap
     * month else 0}
     */
    public long[] calGongliToNongli(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(UTC);
        solar.clear();
        solar.set(year, month - 1, day);
        ChineseCalendar lunar = new ChineseCalendar(UTC);
        lunar.setTimeInMillis(solar.getTimeInMillis());
        return new long[]{
                lunar.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
                lunar.get(ChineseCalendar.MONTH) + 1,
                lunar.get(ChineseCalendar.DAY_OF_MONTH),
                lunar.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /**
     * @param leap whether the month is the leap month that follows the month of that number; a
     *             year without such a leap month takes the ordinary month
     * @return the Gregorian date {year, month, day}; a day past the month's end runs on into the
     * next month
     */
    public long[] nongliToGongli(int year, int month, int day, boolean leap) {
        ChineseCalendar lunar = lunarMonthStart(year, month, leap);
        lunar.add(ChineseCalendar.DAY_OF_MONTH, day - 1);
        GregorianCalendar solar = new GregorianCalendar(UTC);
        solar.setTimeInMillis(lunar.getTimeInMillis());
        return new long[]{solar.get(GregorianCalendar.YEAR), solar.get(GregorianCalendar.MONTH) + 1,
                solar.get(GregorianCalendar.DAY_OF_MONTH)};
    }

    /**
     * @return 29 or 30, the length of the ordinary (not leap) lunar month
     */
    public int monthDays(int year, int month) {
        return lunarMonthStart(year, month, false).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    private ChineseCalendar lunarMonthStart(int year, int month, boolean leap) {
        ChineseCalendar lunar = new ChineseCalendar(UTC);
        lunar.clear();
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        lunar.set(ChineseCalendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, 1);
        // A leap month asked of a year that has none comes back as another month.
        if (leap && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
            return lunarMonthStart(year, month, false);
        }
        return lunar;
    }
}
