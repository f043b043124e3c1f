/*
 * Static text helpers: one strips spaces, tabs and line breaks from a string, and the other counts
 * the columns a string needs when non-ASCII characters take two.
 */
package cn.lannenia.coupon.util;

import android.text.TextUtils;

public class StringUtils {

    public StringUtils() {

    }

    /**
     * 去除字符串中全部空格、回车、换行符、制表符
     *
     * @param value String类型  要去除空格的字符串
     */
    public static String removeWhitespace(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(value);
        // Walking from the end means that deleting index i does not shift the characters still to
        // be checked, e.g. "a b" loses index 1 and becomes "ab". Other whitespace, such as a form
        // feed, is kept.
        for (int i = stringBuilder.length() - 1; i >= 0; i--) {
            if (' ' == stringBuilder.charAt(i)
                    || '\n' == stringBuilder.charAt(i)
                    || '\t' == stringBuilder.charAt(i)
                    || '\r' == stringBuilder.charAt(i)) {
                stringBuilder.deleteCharAt(i);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 计算显示宽度：ASCII字符占一个位置，其他字符占两个
     */
    public static int getDisplayWidth(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            char temp = value.charAt(i);
            // ASCII字符
            if ((temp > 0) && (temp < 127)) {
                length += 1;
            } else { // 非ASCII字符
                length += 2;
            }
        }
        return length;
    }
}
