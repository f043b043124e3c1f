/*
 * Hosts the order list screen. Four OrderFragment tabs, one per status value, share a ViewPager
 * and a tab indicator, and two popup menus let the user pick an order source and a time range. A
 * pick comes back through onChoose, which swaps the filter icon, writes the chosen value into
 * every tab's arguments bundle and sends a local "refresh_order" broadcast so that tabs with live
 * views reload. Search opens QueryOrderActivity with request code 1, and a RESULT_OK reply
 * triggers the same broadcast.
 */
package cn.lannenia.coupon.main.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.transition.Slide;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.main.order.OrderFragment;
import cn.lannenia.coupon.main.order.view.ChooseFromView;
import cn.lannenia.coupon.main.order.view.ChooseTimeView;
import cn.lannenia.coupon.main.order.view.OrderChooseListener;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class OrderActivity extends BaseActivity implements OrderChooseListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    TabPageIndicator mTabPageIndicator;
    @BindView(R.id.iv_choose_from)
    ImageView mIvChooseFrom;
    @BindView(R.id.iv_choose_time)
    ImageView mIvChooseTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Each popup is created on first use and reused afterwards.
     */
    private PopupWindow chooseFromPopup, chooseTimePopup;
    private TabPagerAdapter pagerAdapter;

    /**
     * Builds the source menu on the first call as a focusable popup 100dp wide, then shows it
     * centered under the anchor.
     */
    void showChooseFromPopup(View anchor) {
        if (chooseFromPopup == null) {
            ChooseFromView content = new ChooseFromView(this);
            content.setClickListener(this);
            chooseFromPopup = new PopupWindow(content, CommonUtils.dipToPx(this, 100.0F),
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that a touch outside closes the popup on older
            // platform versions as well.
            chooseFromPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chooseFromPopup.setOutsideTouchable(true);
            chooseFromPopup.setTouchable(true);
            // Popup enter and exit transitions exist only from API 23, so older devices show the
            // popup without the slide.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Slide enterTransition = new Slide(Gravity.TOP);
                enterTransition.setMode(Slide.MODE_IN);
                Slide exitTransition = new Slide(Gravity.TOP);
                exitTransition.setMode(Slide.MODE_OUT);
                chooseFromPopup.setEnterTransition(enterTransition);
                chooseFromPopup.setExitTransition(exitTransition);
            }
        }

        // A second tap while the popup is showing does nothing.
        if (chooseFromPopup.isShowing()) return;
        int[] locations = new int[2];
        anchor.getLocationInWindow(locations);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // With Gravity.TOP and no horizontal gravity, x is an offset from the screen's horizontal
        // center, so the anchor's center minus half the screen width puts the popup's center under
        // the anchor's center: a 60px anchor at x 900 on a 1080px screen gives 900 + 30 - 540 =
        // 390. The y value puts the popup's top 4dp above the anchor's bottom edge.
        chooseFromPopup.showAtLocation(anchor, Gravity.TOP,
                locations[0] + anchor.getWidth() / 2 - displayMetrics.widthPixels / 2,
                locations[1] + anchor.getHeight() - CommonUtils.dipToPx(this, 4.0F));
    }

    @Override
    public void onChoose(View view, int type, boolean isRefresh) {
        if (view instanceof ChooseFromView && chooseFromPopup != null) {
            mIvChooseFrom.setImageResource((type == 1) ? R.drawable.icon_order_from_normal : R.drawable.icon_order_from_selected);
            chooseFromPopup.dismiss();
        } else if (view instanceof ChooseTimeView && chooseTimePopup != null) {
            mIvChooseTime.setImageResource((type == 1) ? R.drawable.icon_order_date_normal : R.drawable.icon_order_date_selected);
            chooseTimePopup.dismiss();
        }
        if (isRefresh) {
            // Every tab gets the new value, whether its fragment exists yet or not.
            int length = pagerAdapter.getCount();
            for (int i = 0; i < length; i++) {
                Fragment fragment = pagerAdapter.getFragment(i);
                // A tab whose fragment is not made yet gets the arguments it will be made with.
                Bundle bundle = fragment != null ? fragment.getArguments() : pagerAdapter.getArguments(i);
                if (bundle != null) {
                    // The arguments bundle is changed in place, so the fragment's next
                    // loadOrders reads the new value.
                    if (view instanceof ChooseFromView)
                        bundle.putInt("order_type", type);
                    else if (view instanceof ChooseTimeView)
                        bundle.putInt("order_time", type);
                    else continue;
                }
            }
            // Sent once, after all bundles are updated, so each receiving tab reads the new filter
            // when it reloads.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_order"));
        }
    }

    /**
     * Builds and shows the time menu the same way as the source menu.
     */
    void showChooseTimePopup(View anchor) {
        if (chooseTimePopup == null) {
            ChooseTimeView content = new ChooseTimeView(this);
            content.setClickListener(this);
            chooseTimePopup = new PopupWindow(content, CommonUtils.dipToPx(this, 100.0F),
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            chooseTimePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chooseTimePopup.setOutsideTouchable(true);
            chooseTimePopup.setTouchable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Slide enterTransition = new Slide(Gravity.TOP);
                enterTransition.setMode(Slide.MODE_IN);
                Slide exitTransition = new Slide(Gravity.TOP);
                exitTransition.setMode(Slide.MODE_OUT);
                chooseTimePopup.setEnterTransition(enterTransition);
                chooseTimePopup.setExitTransition(exitTransition);
            }
        }

        if (chooseTimePopup.isShowing()) return;
        int[] locations = new int[2];
        anchor.getLocationInWindow(locations);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Same centering as the source popup, moved a further 34dp to the left.
        chooseTimePopup.showAtLocation(anchor, Gravity.TOP,
                locations[0] - displayMetrics.widthPixels / 2 + anchor.getWidth() / 2 - CommonUtils.dipToPx(this, 34.0F),
                locations[1] + anchor.getHeight() - CommonUtils.dipToPx(this, 4.0F));
    }

    @Override
    protected void onDestroy() {
        // Popups that are still showing are dismissed before the activity goes away, so none is
        // left attached to its window.
        if (chooseFromPopup != null && chooseFromPopup.isShowing()) chooseFromPopup.dismiss();
        if (chooseTimePopup != null && chooseTimePopup.isShowing()) chooseTimePopup.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to open QueryOrderActivity, which sets RESULT_OK after a
        // successful query.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_order"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order);
        // Users at level 1 get no source filter, so their tabs keep order_type 1.
        if (UserInfoStore.getInstance(this).getUserLevel() == 1) mIvChooseFrom.setVisibility(View.GONE);
        mTvTitle.setText(R.string.my_order);
        FragmentTabs.Builder builder = new FragmentTabs.Builder(this);
        // Each tab starts with order_type 1 and order_time 1 and its own status: 1, 12, 3 and 13,
        // in tab order. onChoose later edits these same bundles in place.
        Bundle bundle = new Bundle();
        bundle.putInt("status", 1);
        bundle.putInt("order_type", 1);
        bundle.putInt("order_time", 1);
        builder.add(R.string.all, OrderFragment.class, bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 12);
        bundle1.putInt("order_type", 1);
        bundle1.putInt("order_time", 1);
        builder.add(R.string.order_payed, OrderFragment.class, bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 3);
        bundle2.putInt("order_type", 1);
        bundle2.putInt("order_time", 1);
        builder.add(R.string.order_finish, OrderFragment.class, bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 13);
        bundle3.putInt("order_type", 1);
        bundle3.putInt("order_time", 1);
        builder.add(R.string.order_invalid, OrderFragment.class, bundle3);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), builder.build());
        mViewPager.setAdapter(pagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    @OnClick
    public void onViewClicked(View view) {
        // Clicks from all four bound views arrive here through OrderActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.go_search_order:
                startActivityForResult(new Intent(this, QueryOrderActivity.class), 1);
                break;
            case R.id.iv_choose_from:
                showChooseFromPopup(view);
                break;
            case R.id.iv_choose_time:
                showChooseTimePopup(view);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
