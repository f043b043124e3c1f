/*
 * Runs the sort bar above search results: three sort tabs (all, volume, price) and a filter
 * button. selectView keeps exactly one tab highlighted. Clicking a tab writes sort and sort_type
 * into the shared SearchParamsBean and calls onSortChanged, while the filter button only passes
 * its click on. Each view's selected state and sort type are stored as view tags, and the price
 * tab also flips its direction through sortOrder.
 */
package cn.lannenia.coupon.main.product.helper;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.product.SearchParamsBean;

import java.util.ArrayList;
import java.util.List;

public class FilterSearchHelper {

    @BindView(R.id.tv_all) TextView mTvAll;
    @BindView(R.id.tv_volume) TextView mTvVolume;
    @BindView(R.id.tv_price) TextView mTvPrice;
    @BindView(R.id.ll_price) LinearLayout mLlPrice;
    @BindView(R.id.ll_filter) LinearLayout mLlFilter;
    @BindView(R.id.tv_filter) TextView mTvFilter;


    private Activity activity;
    private SearchParamsBean params;
    /**
     * Price direction, -1 or 1. It flips on each price tab click and keeps its value when another
     * tab is chosen.
     */
    private int sortOrder = -1;

    /**
     * The tabs that selectView walks. The filter view is not among them, so tab clicks leave its
     * icon alone.
     */
    private List<View> sortViews = new ArrayList<>(4);
    private FilterCallback callback;

    public FilterSearchHelper(Activity activity, SearchParamsBean params) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        this.params = params;
        initSortViews();
    }

    private void initSortViews() {
        // Both tags must be set before any click, because onViewClick unboxes them and a missing
        // tag would fail as null.
        mTvAll.setTag(R.id.id_view_is_select, false);
        mTvVolume.setTag(R.id.id_view_is_select, false);
        mLlPrice.setTag(R.id.id_view_is_select, false);

        // These type values are copied into params.sort_type unchanged.
        mTvAll.setTag(R.id.id_view_type, 0);
        mTvVolume.setTag(R.id.id_view_type, 1);
        mLlPrice.setTag(R.id.id_view_type, 3);

        sortViews.add(mTvAll);
        sortViews.add(mTvVolume);
        sortViews.add(mLlPrice);

        // Starts with the all tab highlighted, without touching params or calling back.
        selectView(mTvAll);
    }

    private void selectView(View view) {
        for (View element : sortViews) {
            // Reference equality: the clicked view is selected and every other tab is reset.
            boolean itemSelected = view == element;
            updateViewState(element, itemSelected);
        }
    }

    private void updateViewState(View v, boolean isSelected) {
        v.setTag(R.id.id_view_is_select, isSelected);
        TextView tv;
        // The price tab is a layout whose first child is its label; the other views are labels
        // themselves.
        if (v instanceof LinearLayout) {
            tv = (TextView) ((LinearLayout) v).getChildAt(0);
        } else {
            tv = (TextView) v;
        }
        if (isSelected) {
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.ff3e80));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tv.setTextColor(ActivityCompat.getColor(activity, R.color.color_4c4c4c));
            tv.setTypeface(Typeface.DEFAULT);
        }
        // The price and filter views also swap their right-hand icon to match their state.
        if (v.getId() == R.id.ll_price) {
            updatePriceIcon(isSelected);
        }
        if (v.getId() == R.id.tv_filter) {
            updateFilterIcon(isSelected);
        }
    }

    private void updateFilterIcon(boolean isSelected) {
        Drawable bottomDrawable = ActivityCompat.getDrawable(activity, isSelected ? R.drawable.icon_filter_red : R.drawable.icon_filter_gray);
        mTvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, bottomDrawable, null);
    }

    private void updatePriceIcon(boolean isSelected) {
        Drawable bottomDrawable;
        if (isSelected) {
            // When selected, the icon follows sortOrder: -1 shows the down icon and 1 the up icon.
            bottomDrawable = ActivityCompat.getDrawable(activity, sortOrder == -1 ? R.drawable.icon_filter_price_down : R.drawable.icon_filter_price_up);
        } else {
            bottomDrawable = ActivityCompat.getDrawable(activity, R.drawable.icon_price_sort);
        }
        mTvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, bottomDrawable, null);
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks the filter button through updateViewState only, so the sort tabs keep their state.
     */
    public void setFilterSelected(boolean isSelected) {
        updateViewState(mTvFilter, isSelected);
    }

    @OnClick(R.id.ll_filter)
    public void bindFilterClick(View v) {
        if (callback != null) {
            callback.onFilterClicked(v);
        }
    }

    @OnClick({R.id.tv_all, R.id.tv_volume, R.id.ll_price})
    public void onViewClick(View v) {
        boolean isSelected = (boolean) v.getTag(R.id.id_view_is_select);
        int type = (int) v.getTag(R.id.id_view_type);

        if (v.getId() == R.id.ll_price) { // 选中该价格可以按照"升序降序"排序
            // Every price click flips sortOrder before selecting. From the start, -1 becomes 1 and
            // the up icon shows, and the next click gives -1 and the down icon. Coming back to
            // price from another tab continues from the last value.
            sortOrder = sortOrder == -1 ? 1 : -1;
            selectView(v);
            params.sort = sortOrder;
            params.sort_type = type;

            if (callback != null) {
                callback.onSortChanged();
            }
            return;
        }

        // Clicking the all or volume tab when it is already selected changes nothing and sends no
        // callback.
        if (isSelected) {
            return;
        }

        // These tabs set fixed sort values: 1 for all, -1 for volume.
        if (v.getId() == R.id.tv_all) {
            params.sort = 1;
        } else if (v.getId() == R.id.tv_volume) {
            params.sort = -1;
        }

        selectView(v);

        params.sort_type = type;

        if (callback != null) {
            callback.onSortChanged();
        }
    }

    public interface FilterCallback {
        void onSortChanged();

        void onFilterClicked(View v);
    }
}
