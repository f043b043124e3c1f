package cn.lannenia.common.helper;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Image memory upkeep (the name is the maker's): hands the system's memory signals to Glide
 * and lets a recycled row drop its image.
 */
public class EventBusHelper {

    public static void onLowMemory(Context context) {
        Glide.get(context).onLowMemory();
    }

    public static void onTrimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }

    /** Cancels the view's pending load and frees the image it shows. */
    public static void clearImage(View view) {
        try {
            Glide.with(view).clear(view);
        } catch (IllegalArgumentException e) {
            // The view's activity is already destroyed: Glide has released its requests.
        }
    }
}
