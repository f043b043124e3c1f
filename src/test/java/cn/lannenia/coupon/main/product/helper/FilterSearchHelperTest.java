/*
 * Builds a bare layout holding only the ids FilterSearchHelper binds, attaches the helper to a
 * fresh SearchParamsBean, and counts onSortChanged calls as reloads. One test clicks price twice
 * and volume twice. It checks sort_type, sort, the selection tags and the reload count after each
 * step.
 */
package cn.lannenia.coupon.main.product.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.product.SearchParamsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sort bar of the search results: each click sets the search params and asks for a reload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterSearchHelperTest {
    private Activity activity;
    private SearchParamsBean params;
    private int reloads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content view is set before the helper is built, since the helper looks these ids up
        // in the activity.
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(text(R.id.tv_all));
        bar.addView(text(R.id.tv_volume));
        // Price and filter are clickable containers with their own ids, each wrapping its text
        // view.
        LinearLayout price = new LinearLayout(activity);
        price.setId(R.id.ll_price);
        price.addView(text(R.id.tv_price));
        bar.addView(price);
        LinearLayout filter = new LinearLayout(activity);
        filter.setId(R.id.ll_filter);
        filter.addView(text(R.id.tv_filter));
        bar.addView(filter);
        activity.setContentView(bar);

        // A fresh bean, so every field the assertions read was set by the helper's clicks.
        params = new SearchParamsBean();
        FilterSearchHelper helper = new FilterSearchHelper(activity, params);
        helper.setCallback(new FilterSearchHelper.FilterCallback() {
            // Counts each reload request; the filter click is not used here.
            @Override public void onSortChanged() { reloads++; }
            @Override public void onFilterClicked(View v) { }
        });
    }

    private TextView text(int id) {
        TextView view = new TextView(activity);
        view.setId(id);
        return view;
    }

    /** ButterKnife takes one click a frame: let the frame pass. */
    private void click(View view) {
        view.performClick();
        // Idling the main looper lets the frame pass, so the next click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void priceClicksFlipTheOrderAndOtherChoicesSetTheirType() {
        View price = activity.findViewById(R.id.ll_price);
        click(price);
        // The first price click sets sort_type 3 with sort 1; the second keeps the type and flips
        // sort to -1.
        assertEquals(3, params.sort_type);
        assertEquals(1, params.sort);
        click(price);
        assertEquals(-1, params.sort);

        click(activity.findViewById(R.id.tv_volume));
        assertEquals(1, params.sort_type);
        // Volume sets sort_type 1 and sort -1, and moves the selection tag from price to volume.
        assertEquals(-1, params.sort);
        assertTrue((Boolean) activity.findViewById(R.id.tv_volume).getTag(R.id.id_view_is_select));
        assertFalse((Boolean) price.getTag(R.id.id_view_is_select));
        // Three reloads: two price clicks and one volume click.
        assertEquals(3, reloads);

        // the choice already selected asks for no reload
        click(activity.findViewById(R.id.tv_volume));
        assertEquals(3, reloads);
    }
}
