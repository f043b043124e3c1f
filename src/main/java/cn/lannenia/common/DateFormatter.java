package cn.lannenia.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class DateFormatter {

    /** Month names by Calendar.MONTH (0 is January). */
    public static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    /**
     * One line of a coin log: the description, then "+coins" in the given colour, e.g.
     * "阅读商品详情 +20".
     */
    public static CharSequence formatLogLine(String desc, String coins, int coinColor) {
        SpannableStringBuilder line = new SpannableStringBuilder(desc == null ? "" : desc);
        line.append(' ');
        int start = line.length();
        line.append('+').append(coins == null ? "0" : coins);
        line.setSpan(new ForegroundColorSpan(coinColor), start, line.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return line;
    }
}
