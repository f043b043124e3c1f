/*
 * Connects IncomeDetailActivity to its layout. The constructor finds the title, pager and tab
 * indicator by id and stores them in the activity's fields. It wires two clicks through debouncing
 * listeners: the right icon to onClickRight and the back button to onClickFinish. The right icon
 * is both a field and a click target, so it is looked up once and then cast to ImageView. unbind
 * clears the fields and listeners and works only once.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
    private IncomeDetailActivity target;

    private View viewRightIcon;
    private View viewBack;

    public IncomeDetailActivity_ViewBinding(final IncomeDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabPageIndicator'", TabPageIndicator.class);
        view = Utils.findRequiredView(source, R.id.iv_right_icon, "field 'ivIconRight' and method 'onClickRight'");
        // castView checks that the view found above is an ImageView, so one lookup serves both the
        // field and the listener.
        target.ivIconRight = Utils.castView(view, R.id.iv_right_icon, "field 'ivIconRight'", ImageView.class);
        viewRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickFinish'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFinish();
            }
        });
    }

    @Override
    public void unbind() {
        IncomeDetailActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.mViewPager = null;
        target.mTabPageIndicator = null;
        target.ivIconRight = null;

        // The saved views let the click listeners be removed after the activity's fields are
        // nulled.
        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

    }
}
