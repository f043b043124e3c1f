package cn.lannenia.coupon.view.wheel;

import android.content.Context;

import java.util.Locale;

/**
 * The whole numbers from minValue to maxValue, each written with a String.format pattern such as
 * "%02d月" (3 shows as "03月").
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final Locale locale;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        return String.format(locale, format, minValue + index);
    }
}
