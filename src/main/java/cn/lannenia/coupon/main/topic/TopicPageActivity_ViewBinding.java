/*
 * Butter Knife binding for TopicPageActivity. The constructor finds each required view in source
 * and stores the title, banner, indicator, pager, background and indicator row into the activity's
 * fields. It routes the back button to clickFinish and the popup icon to showPop. The two clicked
 * views are kept so unbind can remove their listeners. unbind nulls every field and throws if
 * called a second time.
 */
package cn.lannenia.coupon.main.topic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class TopicPageActivity_ViewBinding implements Unbinder {
    private TopicPageActivity target;

    /**
     * Held only so that unbind can remove the click listeners.
     */
    private View viewBack;
    private View viewShowPop;

    public TopicPageActivity_ViewBinding(final TopicPageActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ETNetImageView.class);
        target.mTabPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabPageIndicator'", TabPageIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // viewbg is a plain View, so it is looked up without a type cast.
        target.viewbg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewbg'");
        target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
        // The back button has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickFinish'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.clickFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_show_pop, "method 'showPop'");
        viewShowPop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // The clicked view is passed on, but showPop anchors the popup to the banner
                // rather than to this view.
                target.showPop(p1);
            }
        });
    }

    @Override
    public void unbind() {
        TopicPageActivity target = this.target;
        // Guards against a second unbind touching views that were already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvBanner = null;
        target.mTabPageIndicator = null;
        target.mViewPager = null;
        target.viewbg = null;
        target.mLlIndicator = null;

        // Removing the listeners drops their references to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShowPop.setOnClickListener(null);
        viewShowPop = null;
    }
}
