/*
 * Wires CollectCouponActivity's title view and back button from the inflated layout. Back button
 * clicks reach clickBack through a debouncing listener. unbind clears the field and the listener,
 * and a second unbind throws.
 */
package cn.lannenia.coupon.main.mytask;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class CollectCouponActivity_ViewBinding implements Unbinder {
    private CollectCouponActivity target;

    private View btnBackView;

    public CollectCouponActivity_ViewBinding(final CollectCouponActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Only the view is kept here, not injected into the activity, so unbind can remove its
        // listener later.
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
        CollectCouponActivity target = this.target;
        // Nulling target first makes every later unbind fail fast instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
