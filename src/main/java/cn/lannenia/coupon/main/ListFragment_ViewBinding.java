/*
 * Assigns the three views that ListFragment declares with @BindView and clears them again in
 * unbind.
 */
package cn.lannenia.coupon.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class ListFragment_ViewBinding implements Unbinder {
    private ListFragment target;

    /**
     * Each lookup is optional, so a layout without one of these ids leaves that field null instead
     * of throwing.
     */
    public ListFragment_ViewBinding(ListFragment target, View source) {
        this.target = target;

        target.mPullRefresh = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SpringView.class);
        target.mRecyclerView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.load_view, "field 'mLoadingView'", LoadingView.class);
    }

    /**
     * May run once only; a second call throws because target was set to null by the first.
     */
    @Override
    public void unbind() {
        ListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRefresh = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
    }
}
