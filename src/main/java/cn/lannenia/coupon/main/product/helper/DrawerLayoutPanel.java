/*
 * Drives a right-hand filter drawer for product search. The drawer holds a three-column grid of
 * category tags, a minimum and a maximum price field, and a has-coupon toggle, and all of them
 * write into one SearchParamsBean shared with the caller. The constructor binds and sets up the
 * views, and setHasCoupon and setCategories then supply the starting state. Tag taps, the coupon
 * toggle, reset and confirm all go through applySearchParams, which rebuilds the parameters and
 * then tells the DrawerCallback. Changes are reported only once setCallback has been called.
 */
package cn.lannenia.coupon.main.product.helper;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.model.bean.product.SearchParamsBean;
import cn.lannenia.coupon.model.bean.product.SearchResultPageBean.SearchCategory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：筛选功能
 */

public class DrawerLayoutPanel implements DrawerLayout.DrawerListener {

    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.recycler_category) RecyclerView mRecyclerView;
    @BindView(R.id.et_min_price) EditText mEtMinPrice;
    @BindView(R.id.et_max_price) EditText mEtMaxPrice;
    @BindView(R.id.tv_has_coupon) TextView mTvHasCoupon;

    private Activity activity;
    private CategoryTagAdapter categoryAdapter;
    private SearchParamsBean params;
    /**
     * Coupon state given through setHasCoupon; isDefaultParams treats the coupon part as default
     * only while params.has_coupon still equals this value.
     */
    private boolean hasCoupon;

    /**
     * Zero means not resolved yet; initResources fills these in before any tag is bound.
     */
    private int tagPaddingH = 0;
    private int tagPaddingV = 0;
    private int colorSelected = 0;
    private int colorUnselected = 0;
    private int colorStroke;
    private int colorBackground;
    private DrawerCallback callback;

    public DrawerLayoutPanel(Activity activity, SearchParamsBean params) {
        // Must come first, because every @BindView field stays null until ButterKnife finds it
        // among the activity's views, and setupViews uses them straight away.
        ButterKnife.bind(this, activity);
        this.activity = activity;
        this.params = params;
        setupViews();
    }

    private void setupViews() {
        mDrawerLayout.addDrawerListener(this);
        // Locked closed, so a swipe cannot open the drawer, while openDrawer can still open it
        // from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setStatusBarBackgroundColor(Color.WHITE);
        // Colours and paddings are resolved before the adapter and the coupon background are
        // created, because both of them read these values.
        initResources();
        categoryAdapter = new CategoryTagAdapter();
        // Three columns; the position % 3 margin rule in bindCategory depends on this span count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.setAdapter(categoryAdapter);
        // 分类标签
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //按下取反
                categoryAdapter.getData().get(position).isSelect = !categoryAdapter.getData().get(position).isSelect;
                categoryAdapter.notifyItemChanged(position);
                // Tag taps take effect at once, without the confirm button, and whatever price
                // text is in the fields is sent along with them.
                applySearchParams();
            }
        });

        // 优惠券
        CommonUtils.setTwoStateSelectorBackground(mTvHasCoupon, 25, colorBackground, colorStroke);
    }

    /**
     * Rebuilds categories and prices from the current UI state instead of patching one field, then
     * reports the change. It leaves the coupon flag alone, so callers set that first. Price text
     * that is not a plain integer makes Long.parseLong throw.
     */
    private void applySearchParams() {
        params.category_ids = collectSelectedCategoryIds();
        params.start_price = parsePrice(mEtMinPrice);
        params.end_price = parsePrice(mEtMaxPrice);
        if (callback != null) {
            callback.onParamsChanged();
            // Receives whether the panel is back at its defaults; for example, it gets false once
            // any tag is selected.
            callback.onCouponChanged(isDefaultParams());
        }
    }

    /**
     * Empty fields count as 0, so two empty fields pass, while min 50 with max empty gives 0 >= 50
     * and fails.
     */
    private boolean isPriceRangeValid() {
        return parsePrice(mEtMaxPrice) >= parsePrice(mEtMinPrice);
    }

    /**
     * Compares the fields with the last applied prices only; category changes don't matter here
     * because tag taps apply at once.
     */
    private boolean isPriceUnchanged() {
        return params.start_price == parsePrice(mEtMinPrice) && params.end_price == parsePrice(mEtMaxPrice);
    }

    /**
     * Reads params, not the fields, so right after resetFilters it still describes what was last
     * applied. For example, a selected category or a start_price of 10 makes it false.
     */
    private boolean isDefaultParams() {
        return params.category_ids.size() == 0
                && params.start_price == 0
                && params.end_price == 0
                && hasCoupon == params.has_coupon;
    }

    /**
     * Empty text maps to 0, which isDefaultParams also treats as no price bound.
     */
    private long parsePrice(EditText editText) {
        String priceStr = editText.getText().toString();
        return TextUtils.isEmpty(priceStr) ? 0 : Long.parseLong(priceStr);
    }

    /**
     * Returns the ids of selected tags in adapter order, widened to long; an empty adapter or no
     * selection gives an empty list, never null.
     */
    private List<Long> collectSelectedCategoryIds() {
        List list = new ArrayList<>();
        List<SearchCategory> searchCategoryList = categoryAdapter.getData();
        if (searchCategoryList.size() == 0) {
            return list;
        }
        for (SearchCategory searchCategory : searchCategoryList) {
            if (searchCategory.isSelect) {
                list.add((long) searchCategory.category_id);
            }
        }
        return list;
    }

    /**
     * Clears only the UI, meaning tag selections and both price fields. params keeps its old
     * values until applySearchParams runs, which lets clickView tell whether anything had been
     * applied before.
     */
    private void resetFilters() {
        List<SearchCategory> list = categoryAdapter.getData();
        if (list.size() > 0) {
            for (SearchCategory searchCategory : list) {
                if (searchCategory.isSelect) {
                    searchCategory.isSelect = !searchCategory.isSelect;
                }
            }
        }
        // 清除价格
        mEtMaxPrice.setText("");
        mEtMinPrice.setText("");
        // Redraws every tag, since any number of them may have been deselected.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Each value is resolved only while it is still 0; the paddings are 5dp horizontal and 4dp
     * vertical, converted to pixels.
     */
    private void initResources() {
        if (colorUnselected == 0) {
            colorUnselected = ActivityCompat.getColor(activity, R.color.color_333333);
        }
        if (colorSelected == 0) {
            colorSelected = ActivityCompat.getColor(activity, R.color.white);
        }

        if (tagPaddingH == 0) {
            tagPaddingH = CommonUtils.dipToPx(activity, 5f);
        }
        if (tagPaddingV == 0) {
            tagPaddingV = CommonUtils.dipToPx(activity, 4f);
        }
        if (colorBackground == 0) {
            colorBackground = ActivityCompat.getColor(activity, R.color.color_F2F2F2);
        }
        if (colorStroke == 0) {
            colorStroke = ActivityCompat.getColor(activity, R.color.color_ff3e80);
        }
    }

    /**
     * Quiets the lint check on the gravity constant passed to openDrawer.
     */
    @SuppressWarnings("WrongConstant")
    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.END);
    }

    public void setCallback(DrawerCallback callback) {
        this.callback = callback;
    }

    public void setCategories(List<SearchCategory> categoryTags) {
        // A null or empty list is ignored, so the tags already shown stay in place.
        if (categoryTags == null || categoryTags.size() <= 0) {
            return;
        }
        categoryAdapter.setNewData(categoryTags);
    }

    /**
     * Sets both the baseline that isDefaultParams compares against and the current flag, so
     * straight after this call the coupon part counts as default. No callback is made.
     */
    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
        params.has_coupon = hasCoupon;
        updateCouponTag(hasCoupon);
    }

    /**
     * Returns true only when it actually closed the drawer, so a caller can tell whether the
     * action was used up.
     */
    public boolean closeDrawerIfOpen() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            return true;
        }
        return false;
    }

    public int getCategoryCount() {
        return categoryAdapter.getItemCount();
    }

    @OnClick({R.id.tv_reset, R.id.tv_ok, R.id.tv_has_coupon})
    public void clickView(View view) {
        if (view.getId() == R.id.tv_reset) { // 重置操作
            resetFilters();
            if (!isDefaultParams()) { // 之前存在筛选项，需重置，并立即生效
                applySearchParams();
            }
        }
        if (view.getId() == R.id.tv_ok) { // 确定
            // A max below min is rejected before anything is applied, and the drawer stays open.
            if (!isPriceRangeValid()) {
                CommonUtils.showToast(activity, "请输入正确的价格区间");
                return;
            }
            // Prices equal to the applied ones need no new search; the drawer closes either way.
            if (!isPriceUnchanged()) {
                applySearchParams();
            }
            closeDrawerIfOpen();
        }
        if (view.getId() == R.id.tv_has_coupon) { // 优惠券
            // The flag is flipped on params directly, and applySearchParams then re-reads
            // categories and prices as well.
            params.has_coupon = !params.has_coupon;
            updateCouponTag(params.has_coupon);
            applySearchParams();
        }
    }

    /**
     * The selected state and the text colour change together.
     */
    private void updateCouponTag(boolean selected) {
        mTvHasCoupon.setSelected(selected);
        mTvHasCoupon.setTextColor(selected ? colorSelected : colorUnselected);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Both price fields are passed, so the keyboard is hidden whichever one had focus.
        CommonUtils.hideKeyboard(activity, mEtMaxPrice);
        CommonUtils.hideKeyboard(activity, mEtMinPrice);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Grid adapter for the category tags. Selection lives in each SearchCategory's isSelect, so a
     * rebind shows whatever the click listener or resetFilters last set.
     */
    private class CategoryTagAdapter extends BaseQuickAdapter<SearchCategory, BaseViewHolder> {

        CategoryTagAdapter() {
            super(R.layout.item_search_tag);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchCategory item) {
            bindCategory(helper, item);
        }

        protected void bindCategory(BaseViewHolder helper, final SearchCategory tag) {
            helper.setText(R.id.tv_tag, tag.category_name);
            TextView tv_tag = helper.getView(R.id.tv_tag);
            tv_tag.setTextColor(colorBackground);
            tv_tag.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
            tv_tag.setMaxLines(2);
            // A fixed two lines keeps every tag the same height, so grid rows line up.
            tv_tag.setLines(2);
            tv_tag.setTextColor(tag.isSelect ? colorSelected : colorUnselected);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.getView(R.id.rootview).getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Position % 3 == 2 is the last column of the three-column grid (positions 2, 5, 8 and
            // so on) and gets no right gap; other columns get tagPaddingV * 2 on the right. Every
            // tag gets the same bottom gap.
            if (helper.getLayoutPosition() % 3 == 2) {
                lp.setMargins(0, 0, 0, tagPaddingV * 2);
            } else {
                lp.setMargins(0, 0, tagPaddingV * 2, tagPaddingV * 2);
            }
            LinearLayout rootView = helper.getView(R.id.rootview);
            // The root's selected state follows isSelect, matching the text colour set above.
            rootView.setSelected(tag.isSelect);
            CommonUtils.setTwoStateSelectorBackground(rootView, 3, colorBackground, colorStroke);
        }

    }

    /**
     * Called by applySearchParams in this order: first onParamsChanged, then onCouponChanged with
     * the isDefaultParams result.
     */
    public interface DrawerCallback {

        void onParamsChanged();

        void onCouponChanged(boolean isDefaultParams);

    }

}
