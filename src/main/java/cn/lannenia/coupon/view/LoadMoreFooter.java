/*
 * Load-more footer for the adapter library that points its loading, failure and end states at
 * views in one footer layout.
 */
package cn.lannenia.coupon.view;

import cn.lannenia.coupon.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class LoadMoreFooter extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_refresh_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.iv_head;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.view_fail;
    }

    /**
     * The end state reuses the failure view's id.
     */
    @Override
    protected int getLoadEndViewId() {
        return R.id.view_fail;
    }
}
