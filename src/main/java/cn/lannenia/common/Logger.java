package cn.lannenia.common;

import android.util.Log;

/**
 * The app's debug log: every line goes to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "Coupon";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
