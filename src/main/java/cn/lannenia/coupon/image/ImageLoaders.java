package cn.lannenia.coupon.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * <p>
 * 封装后的图片加载器.
 *
 */
public final class ImageLoaders {

    /**
     * Get a {@link ImageRequestManager} instance from context.
     *
     * @param context The context.
     * @return The connected {@link ImageRequestManager} instance.
     */
    public static ImageRequestManager with(final Context context) {

        // Each cast assumes the returned manager is an ImageRequestManager; any other type throws
        // ClassCastException here.
        return (ImageRequestManager) Glide.with(context);
    }

    /**
     * Get a {@link ImageRequestManager} instance from activity.
     *
     * @param activity The activity.
     * @return The connected {@link ImageRequestManager} instance.
     */
    public static ImageRequestManager with(final Activity activity) {

        // Same cast as above; the activity overload goes through a different inherited call.
        return (ImageRequestManager) Glide.with(activity);
    }

    /**
     * Get a {@link ImageRequestManager} instance from view.
     *
     * @param view The view.
     * @return The connected {@link ImageRequestManager} instance.
     */
    public static ImageRequestManager with(final View view) {

        return (ImageRequestManager) Glide.with(view);
    }

}
