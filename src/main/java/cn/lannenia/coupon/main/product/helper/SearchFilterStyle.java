/*
 * Static helpers that style a sort label by its selected state. They take the context from the
 * view itself, so no activity is needed, and they set only the colour, typeface and right-hand
 * icon, leaving selection bookkeeping to the caller.
 */
package cn.lannenia.coupon.main.product.helper;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import cn.lannenia.coupon.R;

/**
 * Search filter label styling.
 */
public class SearchFilterStyle {

    /**
     * Selected gives bold text in one colour, and unselected gives regular text in another.
     */
    public static void applyStyle(TextView view, boolean selected) {
        if (selected) {
            view.setTextColor(ActivityCompat.getColor(view.getContext(), R.color.color_ff3e80));
            view.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            view.setTextColor(ActivityCompat.getColor(view.getContext(), R.color.color_4c4c4c));
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * The icon sits on the right. When selected, sortOrder -1 picks the down icon and any other
     * value the up icon; when unselected, sortOrder is ignored.
     */
    public static void applyOrderStyle(TextView view, boolean selected, int sortOrder) {
        Drawable bottomDrawable;
        if (selected) {
            bottomDrawable = ActivityCompat.getDrawable(
                    view.getContext(),
                    sortOrder == -1 ? R.drawable.icon_filter_price_down : R.drawable.icon_filter_price_up);
        } else {
            bottomDrawable = ActivityCompat.getDrawable(view.getContext(), R.drawable.icon_price_sort);
        }
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, bottomDrawable, null);
    }
}
