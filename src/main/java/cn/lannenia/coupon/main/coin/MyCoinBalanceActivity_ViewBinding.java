/*
 * Connects MyCoinBalanceActivity's iv_back and rl_title fields to views found in source, and
 * routes iv_back clicks through a DebouncingOnClickListener to the activity's onClick. unbind
 * reverses this by clearing both fields and the click listener. Calling unbind a second time
 * throws IllegalStateException because target is already null.
 */
package cn.lannenia.coupon.main.coin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class MyCoinBalanceActivity_ViewBinding implements Unbinder {
    private MyCoinBalanceActivity target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View clickView;

    public MyCoinBalanceActivity_ViewBinding(MyCoinBalanceActivity target, View source) {
        this.target = target;

        // Throws if the view is missing, and the description string names the field and method in
        // that error.
        View iv_backView = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(iv_backView, R.id.iv_back, "field 'iv_back'", ImageView.class);
        clickView = iv_backView;
        iv_backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_title'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyCoinBalanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.rl_title = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
