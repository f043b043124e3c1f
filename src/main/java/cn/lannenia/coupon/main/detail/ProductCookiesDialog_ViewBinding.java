/*
 * Butter Knife binder for the records sheet. The constructor looks up the list and the close
 * button by id and fails if either is missing; unbind nulls both fields and throws if called a
 * second time.
 */
package cn.lannenia.coupon.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ProductCookiesDialog_ViewBinding implements Unbinder {
    private ProductCookiesDialog target;

    public ProductCookiesDialog_ViewBinding(ProductCookiesDialog target, View source) {
        this.target = target;

        target.mIvList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'mIvList'", RecyclerView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductCookiesDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail fast.
        this.target = null;

        target.mIvList = null;
        target.mIvClose = null;
    }
}
