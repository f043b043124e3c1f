package cn.lannenia.common.statistics;

import android.view.View;
import android.view.ViewGroup;

/**
 * Records the views of the ETADLayouts inside a list or scroll view: each one at least half
 * inside the band between top and bottom (screen y coordinates) is recorded once per stay in it.
 */
public class ExposureTracker {

    public static void trackVisibleItems(ViewGroup container, int top, int bottom) {
        if (container == null || !container.isShown()) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ETADLayout) {
                ((ETADLayout) child).checkExposure(top, bottom);
            }
            if (child instanceof ViewGroup) {
                trackVisibleItems((ViewGroup) child, top, bottom);
            }
        }
    }
}
