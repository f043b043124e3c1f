/*
 * Pixel helpers over the given Context's display metrics: a dp-to-pixel conversion and the screen
 * width and height in pixels.
 */
package cn.lannenia.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    /** Rounds to the nearest pixel: 10 dp at density 2.75 is 28 px. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width and height come from the given Context's resources, so they follow that Context's
     * current configuration.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
