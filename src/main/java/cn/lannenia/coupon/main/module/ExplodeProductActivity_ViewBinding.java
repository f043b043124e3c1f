/*
 * Binds ExplodeProductActivity's view fields to views found under the given source view, and
 * routes back-button clicks to the activity's clickBack method. The constructor does every lookup
 * at once. unbind reverses that work, so it must come after construction and runs only once.
 */
package cn.lannenia.coupon.main.module;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.ETNetImageView;

public class ExplodeProductActivity_ViewBinding implements Unbinder {
    private ExplodeProductActivity target;
    /**
     * Kept only so unbind can detach the click listener installed on it.
     */
    private View backButton;
    public ExplodeProductActivity_ViewBinding(final ExplodeProductActivity target, View source) {
        this.target = target;
        // Each lookup fails at once, naming the field in its message, if the id is missing from
        // the layout or the view has a different type. A layout change that drops one of these ids
        // therefore breaks activity startup.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_layout, "field 'pullToRefreshLayout'", SpringView.class);
        target.mCollToolbar = Utils.findRequiredViewAsType(source, R.id.collap_bar, "field 'mCollToolbar'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mImageView'", ETNetImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.mCsTitle = Utils.findRequiredViewAsType(source, R.id.cs_title, "field 'mCsTitle'", ConstraintLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        backButton = view;
        // The debouncing listener ignores further clicks that arrive right after one is handled,
        // so rapid taps call clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ExplodeProductActivity target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of quietly
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.mLoadingView = null;
        target.pullToRefreshLayout = null;
        target.mCollToolbar = null;
        target.mAppBarLayout = null;
        target.mImageView = null;
        target.mToolbar = null;
        target.ivBg = null;
        target.mCsTitle = null;
        target.mTvTitle = null;
        // Removing the listener drops the anonymous class's captured reference to the activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
