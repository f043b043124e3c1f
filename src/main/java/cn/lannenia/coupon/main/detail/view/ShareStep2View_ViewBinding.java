/*
 * Fills ShareStep2View's mTvNext and mTvContent from the views with ids tv_next and tv_content,
 * each required to exist and to be a TextView. unbind nulls both fields and drops the target, and
 * it throws IllegalStateException when called a second time.
 */
package cn.lannenia.coupon.main.detail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ShareStep2View_ViewBinding implements Unbinder {
    private ShareStep2View target;

    public ShareStep2View_ViewBinding(ShareStep2View target, View source) {
        this.target = target;

        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareStep2View target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNext = null;
        target.mTvContent = null;
    }
}
