/*
 * Butter Knife view binding for AllOrderFragment. The constructor looks up each required view in
 * source and stores the pager, the indicator and both filter icons into the fragment's fields. It
 * routes clicks on the two icons and the search button to onViewClicked. It keeps the clicked
 * views so that unbind can detach their listeners. unbind clears the fields and may run only once.
 */
package cn.lannenia.coupon.main.order.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class AllOrderFragment_ViewBinding implements Unbinder {
    private AllOrderFragment target;

    /**
     * Held only so that unbind can remove the click listeners.
     */
    private View viewChooseFrom;
    private View viewChooseTime;
    private View viewGoSearchOrder;

    public AllOrderFragment_ViewBinding(final AllOrderFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing from the
        // layout or has another type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabPageIndicator'", TabPageIndicator.class);
        view = Utils.findRequiredView(source, R.id.iv_choose_from, "field 'mIvChooseFrom' and method 'onViewClicked'");
        target.mIvChooseFrom = Utils.castView(view, R.id.iv_choose_from, "field 'mIvChooseFrom'", ImageView.class);
        viewChooseFrom = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before passing a click on
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_choose_time, "field 'mIvChooseTime' and method 'onViewClicked'");
        target.mIvChooseTime = Utils.castView(view, R.id.iv_choose_time, "field 'mIvChooseTime'", ImageView.class);
        viewChooseTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        // The search button has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.go_search_order, "method 'onViewClicked'");
        viewGoSearchOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
    }

    @Override
    public void unbind() {
        AllOrderFragment target = this.target;
        // A second unbind fails here instead of touching views that were already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabPageIndicator = null;
        target.mIvChooseFrom = null;
        target.mIvChooseTime = null;

        // Removing the listeners drops their references to the fragment.
        viewChooseFrom.setOnClickListener(null);
        viewChooseFrom = null;
        viewChooseTime.setOnClickListener(null);
        viewChooseTime = null;
        viewGoSearchOrder.setOnClickListener(null);
        viewGoSearchOrder = null;
    }
}
