/*
 * Connects a fans-detail dialog to its inflated layout: the constructor looks up the icon, name,
 * inviter and time views in the source view and stores them in the dialog's fields. It also routes
 * clicks on the close button to the dialog's cancelDialog method. unbind reverses this once,
 * clearing the fields and the listener.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

public class FansDetailDailog_ViewBinding implements Unbinder {
    private FansDetailDailog target;

    /**
     * Kept only so that unbind can detach the click listener; the close button has no field of its
     * own on the dialog.
     */
    private View viewIvBtnClose;

    public FansDetailDailog_ViewBinding(final FansDetailDailog target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, so a layout that lacks the id, or holds a view of the wrong
        // type, fails here with an exception instead of leaving a null field.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ETNetImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvInviter = Utils.findRequiredViewAsType(source, R.id.tv_inviter, "field 'tvInviter'", TextView.class);
        target.mtvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mtvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_btn_close, "method 'cancelDialog'");
        viewIvBtnClose = view;
        // The debouncing listener drops a second tap that arrives before the first click has been
        // handled, so cancelDialog is not called twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelDialog();
            }
        });
    }

    @Override
    public void unbind() {
        FansDetailDailog target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvInviter = null;
        target.mtvTime = null;

        // Removing the listener drops the anonymous class's hold on the dialog, so the button no
        // longer keeps the dialog reachable.
        viewIvBtnClose.setOnClickListener(null);
        viewIvBtnClose = null;
    }
}
