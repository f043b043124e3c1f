/*
 * Connects OrderActivity's layout to its fields and its click handler. The constructor looks up
 * each view in the given root, stores five of them in the activity's fields and routes clicks on
 * four of them to onViewClicked. It keeps references to the clickable views so that unbind can
 * remove their listeners and clear the activity's fields; unbind may run only once.
 */
package cn.lannenia.coupon.main.order.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class OrderActivity_ViewBinding implements Unbinder {
    private OrderActivity target;

    /**
     * Kept only so that unbind can detach the click listener later.
     */
    private View viewChooseFrom;

    private View viewChooseTime;

    private View viewGoSearchOrder;

    private View viewBtnBack;

    public OrderActivity_ViewBinding(final OrderActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, makes the lookup throw; the quoted text names
        // the field or method in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabPageIndicator'", TabPageIndicator.class);
        view = Utils.findRequiredView(source, R.id.iv_choose_from, "field 'mIvChooseFrom' and method 'onViewClicked'");
        target.mIvChooseFrom = Utils.castView(view, R.id.iv_choose_from, "field 'mIvChooseFrom'", ImageView.class);
        viewChooseFrom = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current click has
        // been handled, so a quick double tap acts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_choose_time, "field 'mIvChooseTime' and method 'onViewClicked'");
        target.mIvChooseTime = Utils.castView(view, R.id.iv_choose_time, "field 'mIvChooseTime'", ImageView.class);
        viewChooseTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.go_search_order, "method 'onViewClicked'");
        viewGoSearchOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        OrderActivity target = this.target;
        // A second unbind fails here, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabPageIndicator = null;
        target.mIvChooseFrom = null;
        target.mIvChooseTime = null;
        target.mTvTitle = null;

        // Listeners are removed so that the views no longer hold the activity through them.
        viewChooseFrom.setOnClickListener(null);
        viewChooseFrom = null;
        viewChooseTime.setOnClickListener(null);
        viewChooseTime = null;
        viewGoSearchOrder.setOnClickListener(null);
        viewGoSearchOrder = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
