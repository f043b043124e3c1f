/*
 * Wires FindSimilarProductActivity's loading view, pull-to-refresh container, list and title from
 * the inflated layout, and routes back button clicks through a debouncing listener to clickBack.
 * unbind nulls the target first, then the four fields, then removes the back button listener;
 * calling it again throws.
 */
package cn.lannenia.coupon.main.mytask;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class FindSimilarProductActivity_ViewBinding implements Unbinder {
    private FindSimilarProductActivity target;

    private View btnBackView;

    public FindSimilarProductActivity_ViewBinding(final FindSimilarProductActivity target, View source) {
        this.target = target;

        View view;
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SpringView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The back button is not injected into the activity; it is held here only so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        FindSimilarProductActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind fail fast rather than clear
        // the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mPullRefresh = null;
        target.mRecyclerView = null;
        target.mTvTitle = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
