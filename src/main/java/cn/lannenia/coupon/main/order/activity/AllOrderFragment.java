/*
 * Hosts the order screen: a ViewPager of four OrderFragment tabs under a tab indicator, each tab
 * given its own "status" plus the two filter values "order_type" and "order_time". Two filter
 * icons open dropdown popups, and the popup views report back through onChoose. onChoose swaps the
 * icon and closes the popup; when asked to refresh, it writes the chosen value into each existing
 * tab's arguments and then sends a "refresh_order" local broadcast. The search button opens
 * QueryOrderActivity with request code 1, and an OK result sends the same broadcast. Both popups
 * are dismissed when the view is destroyed.
 */
package cn.lannenia.coupon.main.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.transition.Slide;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.main.order.OrderFragment;
import cn.lannenia.coupon.main.order.view.ChooseFromView;
import cn.lannenia.coupon.main.order.view.OrderChooseListener;
import cn.lannenia.coupon.main.order.view.ChooseTimeView;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

/**
 * Registered as the OrderChooseListener of both popup views, so filter picks arrive in onChoose.
 */
public class AllOrderFragment extends BaseFragment implements OrderChooseListener {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    TabPageIndicator mTabPageIndicator;
    /**
     * Built in onViewCreated; onChoose walks it to reach each tab's fragment.
     */
    private TabPagerAdapter pagerAdapter;
    @BindView(R.id.iv_choose_from)
    ImageView mIvChooseFrom;
    @BindView(R.id.iv_choose_time)
    ImageView mIvChooseTime;
    /**
     * Each stays null until its icon is first tapped, which is why onDestroyView and onChoose
     * check for null before using it.
     */
    private PopupWindow fromPopup;
    private PopupWindow timePopup;

    @OnClick({R.id.iv_choose_from, R.id.iv_choose_time, R.id.go_search_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_from:
                showFromPopup(view);
                break;
            case R.id.iv_choose_time:
                showTimePopup(view);
                break;
            case R.id.go_search_order:
                Intent intent = new Intent(mContext, QueryOrderActivity.class);
                // Request code 1 is the code onActivityResult checks before broadcasting a
                // refresh.
                startActivityForResult(intent, 1);
                break;
        }
    }

    void showFromPopup(View anchor) {
        // Each popup is built once on first tap and reused, so a choice made earlier stays in its
        // view. This fragment receives the choice through onChoose.
        if (fromPopup == null) {
            ChooseFromView chooseFromView = new ChooseFromView(mContext);
            chooseFromView.setClickListener(this);
            // 100dp wide and as tall as its content. Focusable is true, so the popup takes focus
            // and the back key can close it.
            fromPopup = new PopupWindow(chooseFromView, CommonUtils.dipToPx(mContext, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable, here fully transparent, is what lets outside touches dismiss
            // a PopupWindow on older platform versions.
            fromPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            fromPopup.setOutsideTouchable(true);
            fromPopup.setTouchable(true);
            // PopupWindow enter and exit transitions exist only from API 23; on older devices the
            // popup appears without the slide.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                Slide enter = new Slide(Gravity.TOP);
                enter.setMode(Slide.MODE_IN);
                Slide exit = new Slide(Gravity.TOP);
                exit.setMode(Slide.MODE_OUT);
                fromPopup.setEnterTransition(enter);
                fromPopup.setExitTransition(exit);
            }
        }
        // A second tap while the popup is open does nothing instead of showing the window again.
        if (fromPopup.isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With Gravity.TOP the x offset is measured from the horizontal centre of the window, so
        // this centres the popup under the anchor. Example: anchor at x=900, 60px wide, screen
        // 1080px gives ox = 900 + 30 - 540 = 390, which puts the popup centre at 930, the anchor's
        // centre.
        int ox = location[0] + anchor.getWidth() / 2 - dm.widthPixels / 2;
        // Places the popup at the anchor's bottom edge, raised 4dp so it slightly overlaps the
        // icon.
        int oy = location[1] + anchor.getHeight() - CommonUtils.dipToPx(mContext, 4.0F);
        fromPopup.showAtLocation(anchor, Gravity.TOP, ox, oy);
    }

    void showTimePopup(View anchor) {
        if (timePopup == null) {
            ChooseTimeView chooseTimeView = new ChooseTimeView(mContext);
            chooseTimeView.setClickListener(this);
            timePopup = new PopupWindow(chooseTimeView, CommonUtils.dipToPx(mContext, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            timePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            timePopup.setOutsideTouchable(true);
            timePopup.setTouchable(true);
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                Slide enter = new Slide(Gravity.TOP);
                enter.setMode(Slide.MODE_IN);
                Slide exit = new Slide(Gravity.TOP);
                exit.setMode(Slide.MODE_OUT);
                timePopup.setEnterTransition(enter);
                timePopup.setExitTransition(exit);
            }
        }
        if (timePopup.isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Same centring as the source popup, then shifted 34dp left. Example: anchor at x=600,
        // 60px wide, screen 1080px, density 3 (34dp = 102px) gives ox = 600 - 540 + 30 - 102 =
        // -12. The popup centre then sits at 528, which is 102px left of the anchor centre at 630.
        int ox = location[0] - dm.widthPixels / 2 + anchor.getWidth() / 2 - CommonUtils.dipToPx(mContext, 34.0F);
        int oy = location[1] + anchor.getHeight() - CommonUtils.dipToPx(mContext, 4.0F);
        timePopup.showAtLocation(anchor, Gravity.TOP, ox, oy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Users whose level is 1 get no source filter, so their tabs keep order_type 1.
        if (UserInfoStore.getInstance(mContext).getUserLevel() == 1) {
            mIvChooseFrom.setVisibility(View.GONE);
        }
        //**********************************************************总订单**********************************************************/
        FragmentTabs.Builder builder = new FragmentTabs.Builder(mContext);
        // Each tab needs its own Bundle because onChoose edits every fragment's arguments
        // one by one. order_type and order_time start at 1, the value that shows the "normal"
        // (unfiltered) icon.
        Bundle bundle = new Bundle();
        bundle.putInt("status", 1);//1全部 12已付款 3已结算 13已失效
        bundle.putInt("order_type", 1);
        bundle.putInt("order_time", 1);
        builder.add(R.string.all, OrderFragment.class, bundle);
        bundle = new Bundle();
        bundle.putInt("status", 12);
        bundle.putInt("order_type", 1);
        bundle.putInt("order_time", 1);
        builder.add(R.string.order_payed, OrderFragment.class, bundle);
        bundle = new Bundle();
        bundle.putInt("status", 3);
        bundle.putInt("order_type", 1);
        bundle.putInt("order_time", 1);
        builder.add(R.string.order_finish, OrderFragment.class, bundle);
        bundle = new Bundle();
        bundle.putInt("status", 13);
        bundle.putInt("order_type", 1);
        bundle.putInt("order_time", 1);
        builder.add(R.string.order_invalid, OrderFragment.class, bundle);
        // Uses the child fragment manager, since the tab fragments live inside this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), builder.build());
        mViewPager.setAdapter(pagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onDestroyView() {
        // Dismisses the popups so no popup window stays attached after the anchor views are gone.
        if (fromPopup != null) fromPopup.dismiss();
        if (timePopup != null) timePopup.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh_order"));
    }

    @Override
    public void onChoose(View view, int type, boolean isRefresh) {
        if (view instanceof ChooseFromView) {
            if (fromPopup != null) {
                mIvChooseFrom.setImageResource(type == 1 ? R.drawable.icon_order_from_normal : R.drawable.icon_order_from_selected);
                fromPopup.dismiss();
            }
        } else if (view instanceof ChooseTimeView) {
            if (timePopup != null) {
                mIvChooseTime.setImageResource(type == 1 ? R.drawable.icon_order_date_normal : R.drawable.icon_order_date_selected);
                timePopup.dismiss();
            }
        }
        // Without isRefresh, only the icon and popup change; the tabs keep their current filter
        // values.
        if (isRefresh) {
            int count = pagerAdapter.getCount();
            Fragment f;
            Bundle arg;
            for (int i = 0; i < count; i++) {
                f = pagerAdapter.getFragment(i);
                // Positions the adapter has no fragment for are skipped.
                if (f == null) continue;
                arg = f.getArguments();
                // Edits the Bundle in place, so the fragment finds the new value the next time it
                // reads getArguments().
                if (arg != null) {
                    if (view instanceof ChooseFromView)
                        arg.putInt("order_type", type);
                    else if (view instanceof ChooseTimeView)
                        arg.putInt("order_time", type);
                }
            }
            // Sent once, after every reachable tab has been updated, so receivers read the new
            // filter values.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh_order"));
        }
    }
}
