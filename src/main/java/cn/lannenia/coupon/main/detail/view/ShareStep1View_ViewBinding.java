/*
 * Connects ShareStep1View's three view fields to the views with ids tv_next, rv_pics and load_view
 * under source, and clears them again. The constructor looks each one up as a required view of the
 * given type. unbind nulls the fields and releases the target, and a second call to unbind throws
 * IllegalStateException.
 */
package cn.lannenia.coupon.main.detail.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class ShareStep1View_ViewBinding implements Unbinder {
    private ShareStep1View target;

    public ShareStep1View_ViewBinding(ShareStep1View target, View source) {
        this.target = target;

        target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvAction'", TextView.class);
        target.mRvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'mRvPics'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        ShareStep1View target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAction = null;
        target.mRvPics = null;
        target.mLoadingView = null;
    }
}
