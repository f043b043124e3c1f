package cn.lannenia.coupon.util;

import java.util.Calendar;

public class ToastUtil {

    /** Night runs from 18:00 to 06:00 local time. */
    public static boolean isNightMode() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 18 || hour < 6;
    }
}
