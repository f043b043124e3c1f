/*
 * Wires MyFansActivity to its layout the way ButterKnife.bind does. The constructor looks up each
 * required view in source, stores it in the activity's fields, and attaches debounced click
 * listeners to the title and the back button. unbind clears those fields and listeners and may run
 * only once. The two listener views are kept here because the back button has no field on the
 * activity.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class MyFansActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds it null and throws.
     */
    private MyFansActivity target;

    private View titleView;
    private View backView;

    public MyFansActivity_ViewBinding(final MyFansActivity target, View source) {
        this.target = target;

        View view;
        // The title is both a field and a click target, so it is looked up once, cast to TextView
        // and also kept in titleView.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'clickTitle'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTitle();
            }
        });
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabPageIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
        target.tvMyInviter = Utils.findRequiredViewAsType(source, R.id.tv_my_inviter, "field 'tvMyInviter'", TextView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        // The back button needs only a listener, so it is found as a plain View and stored nowhere
        // but here.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickFinish'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFinish();
            }
        });
    }

    @Override
    public void unbind() {
        MyFansActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.indicator = null;
        target.mViewPager = null;
        target.tvFansCount = null;
        target.tvMyInviter = null;
        target.mAppBarLayout = null;
        target.mLoadingView = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity through
        // target.
        titleView.setOnClickListener(null);
        titleView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
